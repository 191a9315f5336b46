/*
 * Action that calls reload on the ActionSender it was built with.
 */
package unnamed;

final class ReloadAction implements Action {

	private ActionSender owner;

	ReloadAction(ActionSender actionSender) {
		owner = actionSender;
	}

	public final void perform() {
		owner.reload();
	}

}
