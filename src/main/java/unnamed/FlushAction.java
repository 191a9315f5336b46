/*
 * Action that calls flush on the ActionSender it was built with.
 */
package unnamed;

final class FlushAction implements Action {

	private ActionSender owner;

	FlushAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		owner.flush();
	}

}
