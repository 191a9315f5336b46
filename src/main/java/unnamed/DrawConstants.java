package unnamed;

/**
 * Transform values handed to Graphics.drawRegion.
 */
public final class DrawConstants
{
    /** Sprite.TRANS_MIRROR: the frame reflected about its vertical axis. */
    public static final int TRANS_MIRRORED = 2;
}
