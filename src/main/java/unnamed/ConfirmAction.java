/*
 * Action that confirms by passing ActionSender's static confirmResponse value to
 * ActionSender.confirm.
 */
package unnamed;

final class ConfirmAction implements Action {

	private ActionSender owner;

	ConfirmAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.confirm(ActionSender.confirmResponse);
	}

}
