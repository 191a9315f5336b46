/*
 * Calls refresh on the owning ActionSender when performed; it holds no other state.
 */
package unnamed;

final class RefreshAction implements Action
{
    private ActionSender owner;

    RefreshAction(ActionSender ow)
    {
        owner = ow;
    }

    public final void perform()
    {
        owner.refresh();
    }
}
