package unnamed;

/**
 * Top-left corner of the part of the world on screen; x moves toward targetX.
 */
public final class Camera
{
    public static int x;
    public static int y;
    public static int targetX;
}
