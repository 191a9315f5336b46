/*
 * Holds a point and an int code whose meaning depends on the caller; all three fields stay public
 * and mutable after construction.
 */
package unnamed;

/**
 * A point with a code: a queued step of a player (code = state or facing), a map cell, or the
 * place of a soft-key command.
 */
public final class Waypoint
{
    public int x;
    public int y;
    public int code;

    public Waypoint(int x, int y, int code)
    {
        this.x = x;
        this.y = y;
        this.code = code;
    }
}
