/*
 * Action that plants its stored seed by calling plant on the owning FarmScreen.
 */
package unnamed;

final class PlantAction implements Action {

	private FarmScreen owner;
	private final SeedInfo item;

	PlantAction(FarmScreen screen, SeedInfo seed) {
		owner = screen;
		item = seed;
	}

	public final void perform() {
		owner.plant(item);
	}

}
