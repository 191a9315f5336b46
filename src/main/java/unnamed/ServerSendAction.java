/*
 * Sends a player request for the stored actor's net id, using ActionSender's current world and map
 * ids.
 */
package unnamed;

final class ServerSendAction implements Action
{
    private final Actor actor;

    ServerSendAction(ActionSender ow, Actor actor)
    {
        this.actor = actor;
    }

    public final void perform()
    {
        ServerActions.getInstance().sendPlayerRequest(ActionSender.worldId, ActionSender.mapId, actor.netId);
    }
}
