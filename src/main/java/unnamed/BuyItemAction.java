/*
 * Closes the dialog and, when the local player's balance reaches the item's first price, asks the
 * server to buy one of that item for ActionSender.targetPlayer; otherwise it shows a message.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/*
 * 
 *     Action executed to buy item from shop.
 *
 */
final class BuyItemAction implements Action
{
	private final SpriteDrawer item;

	BuyItemAction(ActionSender owner, SpriteDrawer item)
	{
		this.item = item;
	}

	public final void perform()
	{
		GameCanvas.closeDialog();
		// The balance checked is the local player's own, while the purchase goes to the target
		// player's net id.
		if (GameMidlet.player.getBalance() < item.prices[0])
		{
			GameCanvas.showMessage("Bạn không đủ tiền");
		}
		else
			ServerActions.getInstance().buyForPlayer(ActionSender.targetPlayer.netId,
					item.itemId, 1);
	}
}
