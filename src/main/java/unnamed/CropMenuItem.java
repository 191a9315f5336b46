/*
 * Shop menu command for a seed. It paints the seed's frame from FarmScreen.cropIcons. When it is
 * the selected row, it replaces the shop's info lines with the seed's name and growing hours, its
 * price, its description and the player's money[1] balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class CropMenuItem extends Command {

	private final int index;
	private final SeedInfo item;

	CropMenuItem(FarmScreen screen, String label, Action action, int index, SeedInfo seed) {
		super(label, action);
		this.index = index;
		item = seed;
	}

	public final void paintIcon(Graphics g, int x, int y) {
		FarmScreen.cropIcons.drawFrame(index, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
	}

	public final void onSelect() {
		// seed entries follow the item entries in the shop list
		if (ShopMenu.visible && index == ShopMenu.selectedIndex - FarmScreen.getItems().size()) {
			// Example: with 5 item rows, the seed at index 2 matches only when selectedIndex is 7.
			ShopMenu.clearLines();
			ShopMenu.addLine(new StringBuffer().append(item.name).append("(").append(item.growHours).append(" Giờ").append(")").toString());
			ShopMenu.addLine(new StringBuffer().append("Giá: ").append(GameCanvas.formatPrice(item.prices[0], item.prices[1])).toString());
			ShopMenu.addLine(item.description);
			ShopMenu.addLine(new StringBuffer().append("TK Nông trại: ").append(GameCanvas.formatMoney(GameMidlet.player.money[1])).toString());
		}
	}

}
