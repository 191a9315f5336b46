/*
 * Action that builds a four-entry room menu and shows it with the first entry selected. The
 * entries are quick join, refresh the room list, the shared back command, and more options.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Menu for room options
 */
final class RoomMenuAction implements Action {

	final LobbyScreen owner;

	RoomMenuAction(LobbyScreen screen) {
		owner = screen;
	}

	public final void perform() {
		Vector newMenu = new Vector();
		newMenu.addElement(new Command("Tự tìm bàn chơi", new FindGameAction(this)));
		newMenu.addElement(new Command("Cập nhật", new FetchRoomsAction(this)));
		newMenu.addElement(ActionSender.getInstance().backCommand);
		newMenu.addElement(new Command("Chức năng khác", new MoreOptionsAction(this)));
		GameCanvas.menu.show(newMenu, 0);
	}
}
