package unnamed;

/*
 *
 *     Action executed to clear the current inventory selection.
 *
 */
final class ClearSelectionAction implements Action
{
    private ItemShop owner;

    ClearSelectionAction(ItemShop ow)
    {
        owner = ow;
    }

    /**
     * Passes -1 to setSelection instead of a slot number.
     */
    public final void perform()
    {
        owner.setSelection(-1);
    }
}
