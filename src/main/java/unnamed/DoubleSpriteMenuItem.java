/*
 * Menu command whose icon paints sprite 0 and, only while GameCanvas.selection is set, the sprite
 * at index + 4 on top of it, each shifted by its first frame offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 *     Menu command that renders two overlapping sprites.
 */
final class DoubleSpriteMenuItem extends Command
{

    public final void paintIcon(Graphics g, int x, int y)
    {
        SpriteDrawer first = ItemLookup.getSprite(0);
        first.draw(g, x + 2 + first.offsetX[0], y + 21 + first.offsetY[0], 0);
        // Index 0 looks up sprite 4 and index 2 sprite 6; the lookup runs even when the second
        // sprite ends up not drawn.
        SpriteDrawer second = ItemLookup.getSprite(index + 4);
        if (GameCanvas.selection != null)
        {
            second.draw(g, x + 2 + second.offsetX[0], y + 21 + second.offsetY[0], 0);
        }
    }
    private final int index;

    DoubleSpriteMenuItem(ActionSender ow, String label, Action action, int idx)
    {
        super(label, action);
        index = idx;
    }
}
