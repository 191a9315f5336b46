/*
 * Action that calls the static ActionSender.save method when performed.
 */
package unnamed;

final class SaveAction implements Action {

	private ActionSender owner;

	SaveAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.save();
	}

}
