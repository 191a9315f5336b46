/*
 * Action that calls retry on the ActionSender it was built with.
 */
package unnamed;

final class RetryAction implements Action {

	private ActionSender owner;

	RetryAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		owner.retry();
	}

}
