/*
 * Holds where one frame of an item image lies, in pixels.
 */
package unnamed;

/**
 * A frame's rectangle inside one of ItemLookup's images.
 */
public final class FrameRegion
{
    public short imageId;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
}
