/*
 * Item data for the shops with a single drawing method. draw casts this to SpriteDrawer, so it is
 * meant for objects of that subclass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item as the shops sell it: its id, name, prices (xu, lượng) and the image that may stand in
 * for its own (overrideId, used while overrideIndex is not -1).
 */
public class Drawable
{
    public int itemId;
    public String name;
    public int[] prices;
    public short overrideId;
    public int overrideIndex = -1;

    /**
     * Draws the frame unmirrored with its top-left at x, y (menus add the frame's offsets
     * themselves).
     */
    public void draw(Graphics g, int x, int y, int frame)
    {
        SpriteDrawer sprite = (SpriteDrawer) this;
        // Transform 0 draws the frame without mirroring, whatever way an actor faces.
        sprite.drawFrame(g, frame, x - sprite.offsetX[frame], y - sprite.offsetY[frame], 0);
    }
}
