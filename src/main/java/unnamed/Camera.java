/*
 * Shared static camera position with no behaviour of its own, only fields other classes read and
 * write.
 */
package unnamed;

/**
 * Top-left corner of the part of the world on screen. The world screen sets x and targetX alike
 * to follow the local player; the login screen sets both to 200.
 */
public final class Camera
{
    public static int x;
    public static int y;
    public static int targetX;
}
