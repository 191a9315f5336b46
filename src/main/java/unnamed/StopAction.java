/*
 * Action that calls stop on the shared Dialogs instance.
 */
package unnamed;

final class StopAction implements Action {

	StopAction(FarmScreen screen) {
	}

	public final void perform() {
		Dialogs.getInstance().stop();
	}

}
