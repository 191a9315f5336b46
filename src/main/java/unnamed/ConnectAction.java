/*
 * Action that shows the waiting indicator, then sends the player's user name through
 * RequestSender.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ConnectAction implements Action {

	ConnectAction(LobbyScreen screen) {
	}

	public final void perform() {
		GameCanvas.showWaiting();
		RequestSender.getInstance().sendUserName(GameMidlet.player.userName);
	}

}
