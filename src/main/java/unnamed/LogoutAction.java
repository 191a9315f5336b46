/*
 * Action that disables the scroller, shows the waiting indicator and sends handler request 9.
 */
package unnamed;

import main.GameCanvas;

final class LogoutAction implements Action {

	LogoutAction(LobbyScreen screen) {
	}

	public final void perform() {
		GameCanvas.scroller.enabled = false;
		GameCanvas.showWaiting();
		RequestSender.getInstance().sendGetHandler(9);
	}

}
