/*
 * Wraps a device font with a fixed colour. drawString sets both on the Graphics, maps the 0/1/2
 * alignment to an anchor and draws from the top. getWidth measures a string, and wrap uses it to
 * split text into lines. The three shared instances differ in style and colour.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A device font with its colour. Alignment 0 draws from x to the right, 1 ends at x and 2 centres
 * on x; y is the top of the text.
 */
public final class FontRenderer
{
    public static FontRenderer normal = new FontRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
    public static FontRenderer bubble = new FontRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
    public static FontRenderer defaultFont = new FontRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffff00);

    private final Font font;
    private final int color;
    public final int height;

    private FontRenderer(Font font, int color)
    {
        this.font = font;
        this.color = color;
        height = font.getHeight();
    }

    public final void drawString(Graphics g, String s, int x, int y, int align)
    {
        g.setFont(font);
        g.setColor(color);
        int anchor = align == 2 ? Graphics.HCENTER : (align == 1 ? Graphics.RIGHT : Graphics.LEFT);
        g.drawString(s, x, y, anchor | Graphics.TOP);
    }

    public final int getWidth(String s)
    {
        return font.stringWidth(s);
    }

    /**
     * Breaks the text at spaces into lines no wider than width; a single longer word keeps a
     * line of its own.
     */
    public final String[] wrap(String text, int width)
    {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The <= lets the text after the final space still be read: with no space left, end
        // becomes text.length(), and start then moves past it.
        while (start <= text.length())
        {
            int end = text.indexOf(' ', start);
            if (end < 0)
            {
                end = text.length();
            }
            String word = text.substring(start, end);
            // Consecutive spaces produce empty words, which join as extra spaces.
            String joined = line.length() == 0 ? word : new StringBuffer(line).append(' ').append(word).toString();
            // A word starts a new line only when the current line is non-empty. Example: if "ab
            // cd" fits but "ab cd ef" does not, the lines are "ab cd" and "ef".
            if (line.length() > 0 && getWidth(joined) > width)
            {
                lines.addElement(line);
                line = word;
            }
            else
            {
                line = joined;
            }
            start = end + 1;
        }
        // The last line is always added, so empty text gives one empty line.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
