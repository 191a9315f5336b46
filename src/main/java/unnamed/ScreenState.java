/*
 * Tracks one scrollable list: init sets its geometry and turns it on, scrollTo keeps a row in
 * view, rowAt maps a tap to a row, and paint draws a scroll thumb whose size follows the ratio of
 * view to content. Because offset is static, every instance and ShopMenu.paintRows share one
 * scroll position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Scroll state of the list on screen: its area, row height and rows. offset is how far the list
 * is scrolled; a tap on a row is handed to the current screen's onItemSelected.
 */
public final class ScreenState
{
    public static int offset;
    /** Taps reach the list only while enabled. */
    public boolean enabled;
    /** The scroll bar shows only while visible. */
    public boolean visible;
    private int x;
    private int y;
    private int width;
    private int rowHeight;
    private int contentHeight;
    private int viewHeight;
    private int count;

    public final void init(int x, int y, int width, int rowHeight, int barX, int contentHeight, int startOffset, int viewHeight, int count)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.rowHeight = rowHeight;
        this.contentHeight = contentHeight;
        this.viewHeight = viewHeight;
        this.count = count;
        offset = startOffset;
        enabled = true;
        visible = true;
    }

    /** Scrolls as little as needed to bring the row fully into view. */
    public final void scrollTo(int row)
    {
        // Example with rowHeight 26, viewHeight 100 and offset 0: scrollTo(5) needs pixels 130 to
        // 156, so offset becomes 156 - 100 = 56; a later scrollTo(1) finds 26 < 56 and sets offset
        // to 26.
        if (row * rowHeight < offset)
        {
            offset = row * rowHeight;
        }
        else if ((row + 1) * rowHeight > offset + viewHeight)
        {
            offset = (row + 1) * rowHeight - viewHeight;
        }
    }

    /** The row at a screen point inside the list, or -1. */
    public final int rowAt(int px, int py)
    {
        if (!enabled || px < x || px >= x + width || py < y || py >= y + viewHeight)
        {
            return -1;
        }
        // Example with y 20, offset 56 and rowHeight 26: a tap at py 40 gives (40 - 20 + 56) / 26
        // = 2. A tap below the last row of a short list returns -1.
        int row = (py - y + offset) / rowHeight;
        return row < count ? row : -1;
    }

    public final void paint(Graphics g)
    {
        if (!visible || !enabled || contentHeight <= viewHeight)
        {
            return;
        }
        g.setColor(0x808080);
        // The thumb's position and length scale by viewHeight / contentHeight: a view of 100 over
        // content of 260 at offset 56 gives a thumb 38 px long, starting 21 px down.
        g.fillRect(x + width, y + offset * viewHeight / contentHeight, 2, viewHeight * viewHeight / contentHeight);
    }
}
