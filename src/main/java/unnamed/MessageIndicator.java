/*
 * Counts private messages while the chat panel is away and draws the count in the top-right
 * corner. tick() watches the current screen: once the chat panel is shown, it resets the count and
 * takes itself out of the overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The count of private messages that came while the chat panel was not on screen, drawn in a
 * corner over the world. It goes, and the count starts again, once the panel shows.
 */
public final class MessageIndicator extends Overlay
{
    private static MessageIndicator instance;
    public int unreadCount;

    public static MessageIndicator getInstance()
    {
        if (instance == null)
        {
            instance = new MessageIndicator();
        }
        return instance;
    }

    /**
     * After removal, some other code has to open the overlay again for the next message.
     */
    public final void tick()
    {
        if (GameCanvas.currentScreen == ChatPanel.getInstance())
        {
            unreadCount = 0;
            GameCanvas.overlays.removeElement(this);
        }
    }

    public final void paint(Graphics g)
    {
        String text = new StringBuffer(String.valueOf(unreadCount)).append(" tin nhắn mới").toString();
        // The panel is 10 px wider than the text, sits 2 px from the screen's right edge, and the
        // text ends 7 px from that edge.
        int width = FontRenderer.normal.getWidth(text) + 10;
        ChatHud.paintPanel(g, GameCanvas.screenWidth - width - 2, 2, width, FontRenderer.normal.height + 4);
        FontRenderer.normal.drawString(g, text, GameCanvas.screenWidth - 7, 4, 1);
    }
}
