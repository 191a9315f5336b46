/*
 * Action that calls the static ActionSender.sell method when performed.
 */
package unnamed;

final class SellAction implements Action {

	private ActionSender owner;

	SellAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		ActionSender.sell();
	}

}
