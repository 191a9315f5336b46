/*
 * A single shared box whose title and size are set by setTitle and drawn by paint, plus two static
 * shape helpers that other screens reuse.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The titled box drawn in the middle of the screen behind a list, and the panel and highlight
 * shapes that other screens draw with.
 */
public final class ChatHud
{
    private static ChatHud instance;
    private String title = "";
    private int width;
    private int height;
    private int border;

    public static ChatHud getInstance()
    {
        if (instance == null)
        {
            instance = new ChatHud();
        }
        return instance;
    }

    /** The box is width x height, centred on the screen, with a frame border px thick. */
    public final void setTitle(String title, int width, int height, int border)
    {
        this.title = title;
        this.width = width;
        this.height = height;
        this.border = border;
    }

    public final void paint(Graphics g)
    {
        // The box is centred on GameCanvas.centerX/centerY. The frame is a filled rectangle border
        // px larger on every side, and the panel then covers its middle. Example: width 100 and
        // border 2 give a 104-wide frame starting at x - 2.
        int x = GameCanvas.centerX - width / 2;
        int y = GameCanvas.centerY - height / 2;
        g.setColor(0x204080);
        g.fillRect(x - border, y - border, width + 2 * border, height + 2 * border);
        paintPanel(g, x, y, width, height);
        FontRenderer.normal.drawString(g, title, GameCanvas.centerX, y + 2, 2);
    }

    public static void paintPanel(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(0xf0f4ff);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0x204080);
        // The outline is w - 1 by h - 1 so that its right and bottom edges fall inside the filled
        // area.
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
    }

    public static void paintHighlight(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(0xffd040);
        g.fillRect(x, y, w, h);
    }
}
