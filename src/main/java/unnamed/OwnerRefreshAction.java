package unnamed;

/*
 * 
 *     Action executed to refresh the owner.
 *
 */
final class OwnerRefreshAction implements Action
{
    private ActionSender owner;

    OwnerRefreshAction(ActionSender ow)
    {
        owner = ow;
    }

    /**
     * Delegates to reload, which is separate from the refresh used by RefreshAction.
     */
    public final void perform()
    {
        owner.reload();
    }
}
