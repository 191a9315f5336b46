package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/*
 * 
 *     Command rendered for an item slot in the shop.
 *
 */
final class ItemMenuItem extends Command
{
    private ItemShop owner;
    private final int index;

    ItemMenuItem(ItemShop ow, String command, Action action, int idx)
    {
        super(command, action);
        owner = ow;
        index = idx;
    }

    /**
     * Draws the slot's sprite inset 5 pixels from the cell origin.
     */
    public final void paintIcon(Graphics g, int x, int y)
    {
        ((SpriteDrawer) owner.items.elementAt(index)).draw(g, x + 5, y + 5, 0);
    }

    public final void onSelect()
    {
        // Info is rebuilt only when info is enabled and this slot already has focus.
        if (ShopMenu.visible && index == ShopMenu.selectedIndex)
        {
            ShopMenu.clearLines();
            SpriteDrawer item = (SpriteDrawer) owner.items.elementAt(index);
            owner.description = "";

            // Layers 20 and 10 add a prefix to the name; any other value shows the bare
            // name.
            if (item.layer == 20)
            {
                owner.description = new StringBuffer("áo ").append(item.name).toString();
            }
            else if (item.layer == 10)
            {
                owner.description = new StringBuffer("Quần ").append(item.name).toString();
            }
            else
            {
                owner.description = item.name;
            }

            // Four lines are added in a fixed order: description, price, label plus level,
            // then the player's balance.
            ShopMenu.addLine(owner.description);
            ShopMenu.addLine(GameCanvas.formatPrice(item.prices[0], item.prices[1]));
            ShopMenu.addLine(new StringBuffer(TextLabels.levelLabels[0]).append(item.level).toString());
            ShopMenu.addLine(new StringBuffer("Tiền: ").append(GameMidlet.player.getBalance()).toString());
        }
    }
}
