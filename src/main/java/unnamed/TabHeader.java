/*
 * Draws the chat panel's header through one shared instance. init sets the size and tab count.
 * setTab with a label switches the shown tab and clears its mark, and setTab with a mark marks any
 * tab. paint renders the box, the label and a row of squares. setCount replaces the marks array,
 * which drops every mark.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The chat panel's box at ChatPanel.panelX, panelY and its 22 px header: the selected tab's label
 * and a square per tab, the selected one dark and a marked (unread) one orange.
 */
public final class TabHeader
{
    private static TabHeader instance;
    public int selectedIndex;
    private String label;
    private int width;
    private int height;
    /** Mark of each tab: 4 unread, 0 plain. */
    int[] marks;

    public static TabHeader getInstance()
    {
        if (instance == null)
        {
            instance = new TabHeader();
        }
        return instance;
    }

    /** A width x height box with count tabs, label being the selected tab's. */
    public final void init(String label, int width, int height, int count)
    {
        this.label = label;
        this.width = width;
        this.height = height;
        setCount(count);
    }

    /** count tabs, none marked. */
    public final void setCount(int count)
    {
        // A fresh array, so every tab starts unmarked, and changing the count loses the existing
        // marks.
        marks = new int[count];
    }

    /** Selects tab index, shown with its label; it is read now. */
    public final void setTab(String label, int index)
    {
        this.label = label;
        selectedIndex = index;
        // Selecting a tab clears its mark, so it is no longer counted as unread once the user has
        // moved to it.
        marks[index] = 0;
    }

    public final void setTab(int mark, int index)
    {
        marks[index] = mark;
    }

    public final void paint(Graphics g)
    {
        int x = ChatPanel.panelX;
        int y = ChatPanel.panelY;
        g.setClip(x, y, width, height);
        ChatHud.paintPanel(g, x, y, width, height);
        FontRenderer.normal.drawString(g, label, x + 5, y + 4, 0);
        for (int i = 0; i < marks.length; i++)
        {
            // Selection wins over the mark; any mark value other than 4 is drawn as plain.
            g.setColor(i == selectedIndex ? 0x204080 : (marks[i] == 4 ? 0xff6020 : 0xc0c8d8));
            // The squares are right-aligned 12 px apart: with width 160 and 3 tabs, tab 0 starts
            // at x + 122 and tab 2 at x + 146, each 9 px wide.
            g.fillRect(x + width - 12 * (marks.length - i) - 2, y + 7, 9, 9);
        }
        g.setColor(0x204080);
        // The line at y + 21 is the bottom edge of the 22 px header.
        g.drawLine(x, y + 21, x + width - 1, y + 21);
    }
}
