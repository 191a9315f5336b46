/*
 * A single shared notice. show stores the text, sets a 40-step countdown and opens the overlay.
 * Each tick counts down and removes the overlay from GameCanvas.overlays at zero. paint draws the
 * text centred in a panel sized to fit it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A short notice over whatever is open, a menu included, which stays open behind it. state
 * counts the game-loop steps it has left; 0 is closed.
 */
public final class AlertOverlay extends Overlay
{
    private static AlertOverlay instance;
    public int state;
    private String text;

    public static AlertOverlay getInstance()
    {
        if (instance == null)
        {
            instance = new AlertOverlay();
        }
        return instance;
    }

    public final void show(String text)
    {
        this.text = text;
        state = 40;
        open();
    }

    public final void tick()
    {
        if (state > 0)
        {
            state--;
        }
        // This is checked after the decrement, so the step that reaches 0 also removes the
        // overlay; with show's 40, it stays for exactly 40 ticks.
        if (state == 0)
        {
            GameCanvas.overlays.removeElement(this);
        }
    }

    public final void paint(Graphics g)
    {
        int width = FontRenderer.normal.getWidth(text) + 16;
        ChatHud.paintPanel(g, GameCanvas.centerX - width / 2, GameCanvas.centerY - 12, width, 24);
        FontRenderer.normal.drawString(g, text, GameCanvas.centerX, GameCanvas.centerY - 6, 2);
    }
}
