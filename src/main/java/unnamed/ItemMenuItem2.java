package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry for a farm item
 *
 */
final class ItemMenuItem2 extends Command {
	private FarmItem item;
	private final int index;

	/**
	 * Create a new menu entry for a farm item
	 *
	 * @param screen farm screen owning the menu
	 * @param label label to display for the item
	 * @param action action to perform when the item is selected
	 * @param index index of the item
	 */
	ItemMenuItem2(FarmScreen screen, String label, Action action, int index) {
		super(label, action);
		this.index = index;
		// The item is fetched once here, so later changes to the item list do not update this
		// entry.
		this.item = (FarmItem) FarmScreen.getItems().elementAt(index);
	}

	/**
	 * Paint item icon
	 *
	 * @param g graphics context to paint to
	 * @param x xcoord to paint icon
	 * @param y ycoord to paint icon
	 */
	public final void paintIcon(Graphics g, int x, int y) {
		// Icon frames start at item id 101, so id 107 draws frame 6.
		FarmScreen.itemIcons.drawFrame(this.item.id - 100 - 1, x + 12, y + 12, 0, Graphics.HCENTER | Graphics.VCENTER, g);
	}

	public final void onSelect() {
		// Detail lines are rewritten only when this entry is the highlighted one.
		if (ShopMenu.visible && this.index == ShopMenu.selectedIndex) {
			ShopMenu.clearLines();
			ShopMenu.addLine(this.item.description);
			int amount = this.item.amount;
			// For item 107, the shown count excludes items already placed on the farm.
			if (this.item.id == 107) {
				amount -= FarmScreen.placedItems.size();
			}
			ShopMenu.addLine(new StringBuffer().append("Số lượng: ").append(amount).toString());
		}
	}
}
