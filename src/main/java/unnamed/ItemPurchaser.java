/*
 * Starts a purchase. It closes the buy submenu, marks ItemShop as confirming, shows the waiting
 * dialog and sends the buy request for the local player.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Buys a shop item for the local player and waits for the server's answer (-24), which
 * ItemShop.handleItemResponse takes.
 */
public final class ItemPurchaser
{
    private static ItemPurchaser instance;

    public static ItemPurchaser getInstance()
    {
        if (instance == null)
        {
            instance = new ItemPurchaser();
        }
        return instance;
    }

    /** currency 1 pays in xu (money[0]), 2 in lượng (money[2]); the buy submenu closes. */
    public final void buy(int itemId, int currency)
    {
        // confirming is set before the request goes out, and handleItemResponse clears it when the
        // answer comes back.
        GameCanvas.closeMenu();
        ItemShop.getInstance().confirming = true;
        GameCanvas.showWaiting();
        // The currency code is passed on unchanged, and the buyer is always the local player.
        ServerActions.getInstance().buyForPlayer(GameMidlet.player.netId, itemId, currency);
    }
}
