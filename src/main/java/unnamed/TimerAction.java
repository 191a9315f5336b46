/*
 * Action that calls onTimer on the LobbyScreen it was built with.
 */
package unnamed;

final class TimerAction implements Action {

	private LobbyScreen owner;

	TimerAction(LobbyScreen screen) {
		owner = screen;
	}

	public final void perform() {
		owner.onTimer();
	}

}
