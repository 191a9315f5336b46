/*
 * Action that forwards perform to the static ActionSender.cancel method.
 */
package unnamed;

final class CancelAction implements Action {

	private ActionSender owner;

	CancelAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.cancel();
	}


}
