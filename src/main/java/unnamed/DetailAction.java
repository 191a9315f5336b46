/*
 * Action that calls the static ActionSender.showDetail method when performed.
 */
package unnamed;

final class DetailAction implements Action {

	private ActionSender owner;

	DetailAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.showDetail();
	}

}
