/*
 * Holds only a mutable x and y world position, with no behaviour.
 */
package unnamed;

/**
 * Something placed at a point of the world.
 */
public class ScreenObject
{
    public int x;
    public int y;
}
