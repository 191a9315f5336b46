/*
 * Closes the current dialog, then buys the owner's item through ItemPurchaser with mode 1 when
 * money[0] covers prices[0]; otherwise it shows a message instead.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/*
 *
 *     Action executed to purchase an item with the first currency.
 *
 */
final class BuyFirstCurrencyAction implements Action
{
    private final Drawable owner;

    BuyFirstCurrencyAction(Drawable ow)
    {
        owner = ow;
    }

    public final void perform()
    {
        GameCanvas.closeDialog();
	// Only a smaller balance is refused: money 50 against a price of 50 still goes on to the
	// purchase.
	if (GameMidlet.player.money[0] < owner.prices[0])
	    {
		GameCanvas.showMessage("Bạn không đủ tiền");
	    }
	else
	    {
		ItemPurchaser.getInstance().buy(owner.itemId, 1);
	    }
    }
}
