package unnamed;

final class ServerSendAction implements Action
{
    private final Actor owner;

    /**
     * Only the actor is kept; its id is sent with the current world and map ids.
     */
    ServerSendAction(ActionSender ow, Actor che)
    {
        owner = che;
    }

    public final void perform()
    {
        ServerActions.getInstance().sendPlayerRequest(ActionSender.worldId, ActionSender.mapId, owner.netId);
    }
}
