/*
 * Runs the clothes shop screen. onEnter builds the list once from /shop.txt, keeping rows and
 * items aligned index for index, then shows it in the ShopMenu for the viewed player. Choosing a
 * row calls onSlotChosen, which tries the item on through setSelection and offers buy, gift, clear
 * and back commands. A purchase sets confirming, and the server's answer arrives in
 * handleItemResponse, which charges the local player and puts the item on its owner.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The clothes shop: its items (the ids of /shop.txt) are listed in the ShopMenu beside the player
 * they are for; choosing one tries it on and opens the buy submenu.
 */
public final class ItemShop extends Screen
{
    private static ItemShop instance;
    /** SpriteDrawer of each item on sale, in list order. */
    Vector items = new Vector();
    /** The highlighted item's name line. */
    String description = "";
    /** ActionSender's mode when the shop opened: 1 while another player is chosen. */
    int mode;
    /** The chosen row of the list and its item, null while none is chosen. */
    Object selectedSlot;
    Object selectedItem;
    /** A purchase is waiting for the server's answer. */
    boolean confirming;
    private final Vector rows = new Vector();

    public static ItemShop getInstance()
    {
        if (instance == null)
        {
            instance = new ItemShop();
        }
        return instance;
    }

    /** Opened from the world: the state starts afresh and the list shows in the ShopMenu. */
    public final void onEnter()
    {
        super.onEnter();
        new ResetStateAction(this).perform();
        // The list is built only on first opening; later openings reuse rows and items.
        if (rows.isEmpty())
        {
            Vector ids = ShopMenu.readData("/shop.txt");
            for (int i = 0; i < ids.size(); i++)
            {
                // The first field of each line is an item id, and unknown ids are skipped so that
                // rows and items keep the same indexes.
                SpriteDrawer item = ItemLookup.getSprite(Integer.parseInt(((String[]) ids.elementAt(i))[0]));
                if (item != null)
                {
                    // items.size() before the add is this row's index into items.
                    rows.addElement(new ItemMenuItem(this, item.name, new ItemSlotAction(this, items.size()), items.size()));
                    items.addElement(item);
                }
            }
        }
        ShopMenu menu = ShopMenu.getInstance();
        // In mode 1 the chosen player is shown, otherwise the local player.
        ShopMenu.setViewedPlayer(mode == 1 ? ActionSender.targetPlayer : GameMidlet.player);
        ShopMenu.setViewedItem(menu, null);
        menu.setTabs(new String[] {"Cửa hàng"}, new Vector[1], rows);
        menu.show();
    }

    /**
     * The row's item is tried on; the submenu offers it in the currencies it costs, or in mode 1
     * (another player chosen in the world) as a gift in xu to that player.
     */
    final void onSlotChosen(int index)
    {
        setSelection(index);
        SpriteDrawer item = (SpriteDrawer) selectedItem;
        Vector sub = new Vector();
        // A gift is offered only in xu, and only in mode 1.
        if (mode == 1 && item.prices[0] > 0)
        {
            sub.addElement(new Command(new StringBuffer("Tặng ").append(ActionSender.targetPlayer.displayName).toString(), new BuyItemAction(ActionSender.getInstance(), item)));
        }
        if (mode != 1 && item.prices[0] > 0)
        {
            sub.addElement(new Command("Mua bằng xu", new BuyFirstCurrencyAction(item)));
        }
        if (mode != 1 && item.prices[1] > 0)
        {
            sub.addElement(new Command("Mua bằng lượng", new BuySecondCurrencyAction(item)));
        }
        sub.addElement(new Command("Bỏ chọn", new ClearSelectionAction(this)));
        sub.addElement(ShopMenu.getInstance().backCommand);
        // Remembers which row the submenu belongs to.
        ShopMenu.subMenuIndex = index;
        GameCanvas.menu.show(sub, 0);
    }

    /** Chooses row index, or none for -1, which also closes the submenu. */
    final void setSelection(int index)
    {
        // rows and items share indexes, so both elements are taken from the same index.
        selectedSlot = index < 0 ? null : rows.elementAt(index);
        selectedItem = index < 0 ? null : items.elementAt(index);
        ShopMenu.setViewedItem(ShopMenu.getInstance(), (SpriteDrawer) selectedItem);
        if (index < 0)
        {
            GameCanvas.closeMenu();
        }
    }

    /**
     * The server's answer to a purchase (-24): the item, the player it went to and the currency
     * paid (1 or 2), or an item of -1 when it was refused. The price leaves the local player's
     * money and the new item replaces the one of its kind on the player it went to.
     */
    public final void handleItemResponse(short itemId, int userId, byte currency)
    {
        confirming = false;
        SpriteDrawer item = ItemLookup.getSprite(itemId);
        // getSprite already returns null for -1, so either test alone turns a refusal into the
        // failure message.
        if (itemId == -1 || item == null)
        {
            GameCanvas.showMessage("Mua không thành công");
            return;
        }
        PlayerSprite buyer = GameMidlet.player;
        // Currency 2 takes prices[1] from money[2], and any other code is charged in xu. An item
        // costing 50 xu leaves 150 of 200.
        if (currency == 2)
        {
            buyer.money[2] -= item.prices[1];
        }
        else
        {
            buyer.money[0] -= item.prices[0];
        }
        // The receiver may not be in the world; then nothing is worn, but the money is still taken
        // and the message still shows.
        PlayerSprite owner = userId == buyer.netId ? buyer : GameConstants.findPlayer(userId);
        if (owner != null)
        {
            owner.replaceItem(new ItemRef(itemId));
            owner.sortItems();
        }
        StringBuffer text = new StringBuffer("Bạn đã mua ").append(item.name);
        // When the owner is not found it is not the buyer either, so the receiver's id is named
        // through nameOf.
        if (owner != buyer)
        {
            text.append(" cho ").append(GameCanvas.nameOf(userId));
        }
        GameCanvas.showMessage(text.toString());
    }
}
