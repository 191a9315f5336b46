package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 
 *     Manages sprite sheet animations with multiple frames.
 *
 */
public final class SpriteSheet
{

    /**
     * Frames are stacked in one vertical column. For example, a height of 96 with frameHeight 16
     * gives 6 frames, and any partial strip at the bottom is dropped.
     */
    public SpriteSheet(Image image, int frameWidth, int frameHeight)
    {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = image.getHeight() / frameHeight;
    }

    public final void drawFrame(int frame, int x, int y, int transform,
			 int anchor, Graphics g)
    {
        // Out-of-range frames draw nothing. Frame n starts at srcY n*frameHeight, so frame 2
        // starts at 32.
        if (frame >= 0 && frame < frameCount)
        {
            g.drawRegion(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
        }
    }

	/**
	 * extraA and extraB are ignored. The region is drawn centred with no range check.
	 */
	public final void drawRegionAt(int srcX,int srcY,int destX, int destY, int extraA, int extraB, Graphics g) {
		g.drawRegion(this.image, srcX, srcY, this.frameWidth, this.frameHeight, 0, destX, destY, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Anchor 0 draws with top-left placement.
	 */
	public final void drawFrameIfInRange(int frameIndex, int x, int y, int transform, Graphics g) {
		if (frameIndex >= 0 && frameIndex < this.frameCount) {
			g.drawRegion(this.image, 0, frameIndex * this.frameHeight,
					this.frameWidth, this.frameHeight, transform, x, y, 0);
		}
	}

    public int frameWidth;
    public int frameHeight;
    private int frameCount;
    private Image image;
}
