/*
 * Without cached container info, it asks the server for the local player's container by net id;
 * otherwise it opens the container for the stored target directly.
 */
package unnamed;

import main.GameMidlet;

final class CreateOrEnterAction implements Action
{
	private ActionSender owner;

	CreateOrEnterAction(ActionSender ow)
	{
		owner = ow;
	}

	public final void perform()
	{
		if (GameMidlet.containerInfo == null)
		{
			RequestSender.getInstance()
					.sendContainerId(GameMidlet.player.netId);
		}
		else
		{
			owner.openContainer(GameMidlet.player, GameMidlet.containerTarget);
		}
	}

}
