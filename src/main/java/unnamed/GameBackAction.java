/*
 * Handles back on the shop menu in one of three ways: a pending ignore flag swallows one press, no
 * open submenu returns to the previous screen, and otherwise the open submenu closes.
 */
package unnamed;

import main.GameCanvas;

/*
 * 
 *     Action executed to go back from the shop menu.
 *
 */
final class GameBackAction implements Action
{
    private ShopMenu owner;

    GameBackAction(ShopMenu ow)
    {
        owner = ow;
    }

    public final void perform()
    {
        if (ShopMenu.ignoreBack)
        {
            // Clearing the flag here means only the next single press is ignored.
            ShopMenu.ignoreBack = false;
        }
        else if (ShopMenu.subMenuIndex == -1)
        {
            // The scroller is hidden and the viewed player and item are cleared before
            // returnScreen is shown.
            GameCanvas.scroller.visible = false;
            ShopMenu.setViewedPlayer(null);
            ShopMenu.setViewedItem(owner, null);
            ShopMenu.returnScreen.show();
        }
        else
        {
            GameCanvas.closeMenu();
            ShopMenu.subMenuIndex = -1;
        }
    }
}
