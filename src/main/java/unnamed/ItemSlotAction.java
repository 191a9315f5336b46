package unnamed;

/*
 * 
 *     Action executed to select a specific item slot.
 *
 */
final class ItemSlotAction implements Action
{
    private ItemShop owner;
    private final int index;

    ItemSlotAction(ItemShop ow, int idx)
    {
        owner = ow;
        index = idx;
    }

    /**
     * Forwards the slot index fixed when this action was created.
     */
    public final void perform()
    {
        owner.onSlotChosen(index);
    }
}
