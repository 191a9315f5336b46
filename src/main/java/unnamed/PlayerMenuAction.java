/*
 * Action that opens the shop menu with one tab holding a single entry built from the current
 * player.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

final class PlayerMenuAction implements Action {

	PlayerMenuAction(FarmScreen screen) {
	}

	public final void perform() {
		Vector s = new Vector();
		s.addElement(ActionSender.createPlayerEntry(GameMidlet.player));
		ShopMenu.getInstance().setTabs(new String[]{"Bản thân"}, new Vector[1], s);
		ShopMenu.getInstance().show();
	}

}
