package unnamed;

/*
 * 
 *     Action executed to reset the shop's selection state.
 *
 */
final class ResetStateAction implements Action
{
    private ItemShop owner;

    ResetStateAction(ItemShop ow)
    {
        owner = ow;
    }

    /**
     * The mode is copied from ActionSender, and the slot, item and confirming state are cleared.
     */
    public final void perform()
    {
        owner.mode = ActionSender.getInstance().mode;
        owner.selectedSlot = null;
        owner.selectedItem = null;
        owner.confirming = false;
    }
}
