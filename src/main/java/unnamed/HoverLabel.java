/*
 * Paints a text label with a marker image and an arrow above it that bobs on repeated paints;
 * nothing is drawn off-camera or when the option hides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/*
 * 
 *     Floating text label with a bobbing arrow.
 *
 */
public final class HoverLabel extends ScreenObject
{
	private String text;
	private byte frame;

	public HoverLabel(String text, int x, int y)
	{
		this.x = x;
		this.y = y;
		this.text = text;
		frame = 0;
	}

	public final void paint(Graphics g)
	{
		// The label is hidden entirely when options[1] is 1.
		if (HeroHolder.getInstance().options[1] == 1)
		{
			return;
		}
		// The bottom edge gets 10 extra pixels of slack, so labels slightly below the screen still
		// draw.
		if (x >= Camera.x && x <= Camera.x + GameCanvas.screenWidth && y >= Camera.y &&
			y <= Camera.y + GameCanvas.screenHeight + 10)
		{
			g.drawImage(GameConstants.markerImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
			// frame cycles 0 to 7, and halved it gives a 0 to 3 pixel offset; at frame 5 both the
			// arrow and the text shift down 2.
			if (frame >= 8)
			{
				frame = 0;
			}
			Effects.arrowSprite.drawFrame(0, x, (y - 10) + frame / 2, Sprite.TRANS_MIRROR_ROT180, Graphics.HCENTER | Graphics.BOTTOM, g);
			FontRenderer.defaultFont.drawString(g, text, x, (y - 32) + frame / 2, 2);
			// Advances only on visible paints, so the bob speed follows the paint rate.
			frame++;

		}
	}
}
