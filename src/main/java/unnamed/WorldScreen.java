/*
 * Adds no behaviour; its two static flags are shared by all world screens, not kept per instance.
 */
package unnamed;

/**
 * Base of the screens that show the world: inWorld while the player is in the world, inRoom
 * while in a game room.
 */
public abstract class WorldScreen extends Screen
{
    public static boolean inWorld;
    public static boolean inRoom;
}
