/*
 * Base class for drawings kept in GameCanvas.overlays. open() adds an overlay at most once, and
 * the game loop calls tick() and paint() while it stays in the list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Drawn over the current screen and ticked by the game loop while it is in GameCanvas.overlays.
 */
public class Overlay
{
    /**
     * Puts the overlay in the list once; opening an open overlay does nothing.
     */
    public void open()
    {
        // contains compares with equals, which is identity unless a subclass overrides it.
        if (!GameCanvas.overlays.contains(this))
        {
            GameCanvas.overlays.addElement(this);
        }
    }

    /** One game-loop step; the overlay removes itself when it is done. */
    public void tick()
    {
    }

    /**
     * By default nothing is drawn.
     */
    public void paint(Graphics g)
    {
    }
}
