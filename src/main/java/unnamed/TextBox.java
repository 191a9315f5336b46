/*
 * A single-line field that is also the Action of its own clear command. keyPressed edits the text
 * up to maxLength and focuses the field; update advances a tick counter; paint draws the box, then
 * the label followed by the text or by asterisks, then a blinking caret after them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text input. Character keys are typed in, BackSpace (-8) deletes the last one;
 * input mode 2 masks the text. Its clearCommand empties it.
 */
public final class TextBox implements Action
{
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public String label = "";
    public Command clearCommand = new Command("Xóa", this);
    private String text = "";
    private int inputMode;
    private int maxLength = 20;
    private int ticks;

    public final void setInputMode(int mode)
    {
        inputMode = mode;
    }

    public final void setMaxLength(int length)
    {
        maxLength = length;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String s)
    {
        text = s == null ? "" : s;
    }

    public final void keyPressed(int key)
    {
        focused = true;
        // On empty text, -8 falls through to the next test, and because it is below 32 it adds
        // nothing.
        if (key == -8 && text.length() > 0)
        {
            text = text.substring(0, text.length() - 1);
        }
        else if (key >= 32 && text.length() < maxLength)
        {
            // Any code from 32 upward is taken as a character; once the text reaches maxLength, 20
            // by default, further keys are dropped.
            text = new StringBuffer(text).append((char) key).toString();
        }
        // Resetting the counter makes the caret show right after every key press.
        ticks = 0;
    }

    /** Clears the text. */
    public final void perform()
    {
        text = "";
    }

    /** Ends the input: the caret goes until the next key. */
    public final void close()
    {
        focused = false;
    }

    public final void update()
    {
        ticks++;
    }

    public final void paint(Graphics g)
    {
        g.setColor(focused ? 0xffffff : 0xe0e0e0);
        g.fillRect(x, y, width, height);
        g.setColor(0x204080);
        g.drawRect(x, y, width - 1, height - 1);
        StringBuffer shown = new StringBuffer(label);
        // Masking keeps the length visible: "abc" shows as three asterisks after the label.
        if (inputMode == 2)
        {
            for (int i = 0; i < text.length(); i++)
            {
                shown.append('*');
            }
        }
        else
        {
            shown.append(text);
        }
        String line = shown.toString();
        FontRenderer.normal.drawString(g, line, x + 2, y + 1, 0);
        // The caret blinks with a period of 10 updates: shown for ticks 0 to 4, hidden for 5 to 9.
        if (focused && (ticks / 5) % 2 == 0)
        {
            // The caret's x comes from the width of the label plus the shown text, so it sits
            // after either the masked or the plain text.
            int cx = x + 2 + FontRenderer.normal.getWidth(line);
            g.drawLine(cx, y + 2, cx, y + height - 3);
        }
    }
}
