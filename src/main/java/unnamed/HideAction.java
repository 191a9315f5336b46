/*
 * Action that calls hide on the LobbyScreen it was built with.
 */
package unnamed;

final class HideAction implements Action {

	private LobbyScreen owner;

	HideAction(LobbyScreen screen) {
		owner = screen;
	}

	public final void perform() {
		owner.hide();
	}

}
