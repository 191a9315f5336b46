/*
 * Action that selects slot + 101 on the owning FarmScreen with 2 as the last argument; slot 0
 * selects 101.
 */
package unnamed;

final class SlotAction implements Action {

	private FarmScreen owner;
	private final int slot;

	SlotAction(FarmScreen screen, int slot) {
		owner = screen;
		this.slot = slot;
	}

	public final void perform() {
		FarmScreen.selectSlot(owner, slot + 101, 2);
	}

}
