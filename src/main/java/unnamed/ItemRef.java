/*
 * Wraps one worn item's id.
 */
package unnamed;

/**
 * An item a player wears, by its ItemLookup id.
 */
public final class ItemRef
{
    public short id;

    public ItemRef(short id)
    {
        this.id = id;
    }
}
