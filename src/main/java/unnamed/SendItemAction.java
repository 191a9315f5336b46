/*
 * Action that sends a pick-up request for its stored kind on the current farm, then closes the
 * menu.
 */
package unnamed;

import main.GameCanvas;

final class SendItemAction implements Action {

	private final byte kind;

	SendItemAction(FarmScreen screen, byte kind) {
		this.kind = kind;
	}

	public final void perform() {
		FarmNetwork.getInstance().pickUp(FarmScreen.farmId, this.kind);
		GameCanvas.closeMenu();
	}

}
