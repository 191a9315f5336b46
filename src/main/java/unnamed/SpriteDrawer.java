package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws one sprite frame. frameIds, offsetX and offsetY are parallel arrays indexed by the same
 * frame number.
 */
public final class SpriteDrawer extends Drawable {

    public byte layer;

    public byte offsetY[];
    public byte offsetX[];
    public byte level;
    public short frameIds[];
    public byte flags;

    /**
     * Renders a single sprite frame at the given coordinates.
     *
     * @param graphics target Graphics context
     * @param frameId  index into the frame list
     * @param screenX  horizontal screen position
     * @param screenY  vertical screen position
     * @param flipMode transform constant passed to drawRegion
     */
    public final void drawFrame(Graphics graphics,
                                int frameId,
                                int screenX,
                                int screenY,
                                int flipMode)
    {
        // Look up the region by frame ID
        FrameRegion region =
                ItemLookup.regions[frameIds[frameId]];

        // Determine which image to use (possibly an override)
        short imageId = region.imageId;
        // Any value other than -1 swaps in overrideId as the image but keeps the region's source
        // rectangle.
        if (overrideIndex != -1) {
            imageId = overrideId;
        }

        // Calculate drawing position, accounting for mirror offset
        int drawX = screenX
                + offsetX[frameId]
                - ((flipMode == Sprite.TRANS_MIRROR)
                ? (offsetX[frameId] << 1) + region.width
                : 0);
        // Only X is reflected when mirrored. With offsetX 3 and width 10, drawX = screenX + 3 - 16
        // = screenX - 13. Y is never flipped.
        int drawY = screenY + offsetY[frameId];

        // Render the portion of the atlas image for this frame
        graphics.drawRegion(
                ItemLookup.get(imageId).image,
                region.srcX,
                region.srcY,
                region.width,
                region.height,
                flipMode,
                drawX,
                drawY,
                0
        );
    }
}
