/*
 * Action that calls start on the shared Dialogs instance.
 */
package unnamed;

final class StartAction implements Action {

	StartAction(FarmScreen screen) {
	}

	public final void perform() {
		Dialogs.getInstance().start();
	}

}
