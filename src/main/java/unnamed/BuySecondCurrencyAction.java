/*
 * Same flow as the first-currency purchase, but it compares money[2] against prices[1] and buys
 * with mode 2.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/*
 *
 *     Action executed to purchase an item with the second currency.
 *
 */
final class BuySecondCurrencyAction implements Action
{
    private final Drawable owner;

    BuySecondCurrencyAction(Drawable ow)
    {
        owner = ow;
    }

    public final void perform()
    {
        GameCanvas.closeDialog();
	// Equal amounts pass here as well; only a strictly smaller balance shows the message.
	if (GameMidlet.player.money[2] < owner.prices[1])
	    {
		GameCanvas.showMessage("Bạn không đủ tiền");
	    }
	else
	    {
		ItemPurchaser.getInstance().buy(owner.itemId, 2);
	    }
    }
}
