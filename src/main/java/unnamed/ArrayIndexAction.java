package unnamed;

/*
 * 
 *     Action executed to open one of the world menu's screens.
 *
 */
final class ArrayIndexAction implements Action
{
    private ActionSender owner;
    private final int index;

    ArrayIndexAction(ActionSender ow, int idx)
    {
        owner = ow;
        index = idx;
    }

    /**
     * index must lie within ActionSender.entries. The owner field is not used here.
     */
    public final void perform()
    {
        ActionSender.open(ActionSender.entries[index]);
    }
}
