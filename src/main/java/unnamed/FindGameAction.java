/*
 * Action that shows the waiting indicator and asks RoomService to quick-join a game.
 */
package unnamed;

import main.GameCanvas;

final class FindGameAction implements Action {

	FindGameAction(RoomMenuAction menu) {
	}

	public final void perform() {
		GameCanvas.showWaiting();
		RoomService.getInstance().quickJoin();
	}

}
