/*
 * Switches ActionSender to page index + 4, so index 0 opens page 4 and index 3 opens page 7.
 */
package unnamed;

final class SetPageAction implements Action
{
    private ActionSender owner;
    private final int index;

	SetPageAction(ActionSender ow, int idx)
    {
        owner = ow;
        index = idx;
    }

    public final void perform()
    {
        ActionSender.setPage(index + 4);
    }
}
