/*
 * Keeps a tab's wrapped lines and the index of the first one shown. addMessage wraps text with
 * FontRenderer.normal to the panel's inner width, appends it, then jumps to the newest lines.
 * scroll clamps that index so the window never runs past either end. visibleLines derives the
 * fitting line count from the screen height and ChatPanel's offsets, so paint and scroll agree.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One conversation of the chat panel (playerId -1 for the inbox): its messages wrapped to the
 * panel's width, and the commands, input and draft the panel takes while it is the active tab.
 */
public final class ChatTab
{
    public String label;
    public int playerId;
    public Command centerCommand;
    public Command rightCommand;
    public boolean hasInput;
    public String draft;
    public boolean unread;
    /** Space above the first line. */
    public int marginTop = 2;
    /** The wrapped lines, oldest first. */
    Vector lines = new Vector();
    /** The first line shown. */
    int first;

    public ChatTab(String label, int playerId, Command centerCommand, Command rightCommand, boolean hasInput)
    {
        this.label = label;
        this.playerId = playerId;
        this.centerCommand = centerCommand;
        this.rightCommand = rightCommand;
        this.hasInput = hasInput;
    }

    /** Shows the newest lines. */
    public final void activate()
    {
        // Set past the end on purpose: scroll(0) then clamps first down to lines.size() -
        // visibleLines(), the top of the last full page.
        first = lines.size();
        scroll(0);
    }

    public final void addMessage(String text)
    {
        String[] wrapped = FontRenderer.normal.wrap(text, GameCanvas.screenWidth - (ChatPanel.panelX << 1) - 10);
        for (int i = 0; i < wrapped.length; i++)
        {
            lines.addElement(wrapped[i]);
        }
        activate();
    }

    /** Moves the lines shown by step, no further than the first or the newest. */
    public final void scroll(int step)
    {
        // Example: with 30 lines and 10 visible, first stays within 0..20. With fewer lines than
        // fit, the upper bound is negative and max makes it 0.
        first = Math.max(0, Math.min(first + step, lines.size() - visibleLines()));
    }

    /** The lines that fit between marginTop and the input box, or the panel's bottom without one. */
    private int visibleLines()
    {
        // An input box costs the soft-key height plus 7 px; without one, only 4 px are kept at the
        // bottom.
        return (GameCanvas.screenHeight - (ChatPanel.panelY << 1) - 22 - marginTop - (hasInput ? Screen.softKeyHeight + 7 : 4)) / FontRenderer.normal.height;
    }

    /** Draws from the top-left of the panel's tab area. */
    public final void paint(Graphics g)
    {
        for (int i = 0; i < visibleLines() && first + i < lines.size(); i++)
        {
            FontRenderer.normal.drawString(g, (String) lines.elementAt(first + i), 5, marginTop + i * FontRenderer.normal.height, 0);
        }
    }
}
