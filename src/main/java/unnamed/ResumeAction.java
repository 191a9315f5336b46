/*
 * Action that calls the static ActionSender.resume method when performed.
 */
package unnamed;

final class ResumeAction implements Action {

	private ActionSender owner;

	ResumeAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.resume();
	}

}
