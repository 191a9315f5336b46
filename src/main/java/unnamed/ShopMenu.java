/*
 * One singleton list screen shared by the shop, the farm and the player's own menu. setTabs loads
 * the tabs; show() then runs onEnter, which opens the current tab, sizes the shared scroller and
 * selects row 0. Selecting a row clears the static lines, and the entry's onSelect refills them.
 * paint draws the tab title, the rows, an optional viewed player with an item tried on, and then
 * those lines under the list. Most state is static, so the lines, the selection and returnScreen
 * carry over between uses.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The shared list screen of the shop, the farm and the player's own menu: tabs of entries, each
 * a Command whose paintIcon draws its icon and whose onSelect fills the detail lines when it is
 * highlighted. Up/down move, left/right switch tabs, fire or the left soft key runs the entry.
 */
public final class ShopMenu extends Screen
{
    /**
     * Row height in pixels, used both as the scroller's row size and for laying out drawn rows.
     */
    static final int ROW = 26;
    /** The detail lines are shown while the menu is on screen. */
    static boolean visible;
    /** The highlighted entry of the open tab. */
    static int selectedIndex;
    /** The entry whose popup submenu is open, or -1; closing the popup menu resets it. */
    public static int subMenuIndex = -1;
    /** Set to swallow the next back press. */
    static boolean ignoreBack;
    /** Where the back command leaves the menu for: the world unless set. */
    static Screen returnScreen;
    /**
     * Static detail text: select() empties it before each entry's onSelect adds its own lines.
     */
    static final Vector lines = new Vector();
    private static PlayerSprite viewedPlayer;
    private static ShopMenu instance;
    private SpriteDrawer viewedItem;
    String[] names;
    Vector[] tabs;
    private int tab;
    /**
     * Set as the right command on every onEnter, so the right soft key always goes back.
     */
    final Command backCommand = new Command("Trở về", new GameBackAction(this));

    public static ShopMenu getInstance()
    {
        if (instance == null)
        {
            instance = new ShopMenu();
        }
        return instance;
    }

    /** The tabs' names and entries; firstTab is the entries of tab 0, which opens first. */
    final void setTabs(String[] names, Vector[] tabItems, Vector firstTab)
    {
        this.names = names;
        tabs = tabItems;
        // firstTab overwrites slot 0 of tabItems, so callers may leave that slot empty; the array
        // itself is kept by reference.
        tabs[0] = firstTab;
        tab = 0;
    }

    static void clearLines()
    {
        lines.removeAllElements();
    }

    static void addLine(String line)
    {
        lines.addElement(line);
    }

    /** The player drawn beside the list. */
    static void setViewedPlayer(PlayerSprite player)
    {
        viewedPlayer = player;
    }

    /** The item drawn over the viewed player to try it on. */
    static void setViewedItem(ShopMenu menu, SpriteDrawer item)
    {
        menu.viewedItem = item;
    }

    public final void onEnter()
    {
        super.onEnter();
        visible = true;
        rightCommand = backCommand;
        // The default is applied only while no screen is set; a value set earlier stays for later
        // opens.
        if (returnScreen == null)
        {
            returnScreen = ActionSender.getInstance();
        }
        // Reopens the last tab shown, not tab 0, and moves the highlight back to its first row.
        openTab(tab);
    }

    public final void onHide()
    {
        visible = false;
    }

    private void openTab(int t)
    {
        tab = t;
        // Content height is count * ROW; for example, 12 entries give 312 px scrolled through a
        // window of listHeight() pixels.
        listAt(tabs[t].size(), listHeight());
        select(0);
    }

    /** The scroller takes a list of count rows from y 20, height pixels of it on screen. */
    static void listAt(int count, int height)
    {
        GameCanvas.scroller.init(0, 20, GameCanvas.screenWidth - 4, ROW, GameCanvas.screenWidth - 4, count * ROW, 0, height, count);
    }

    private static int listHeight()
    {
        // Example with screen height 320, soft keys 18 and font height 14: 320 - 18 - 56 - 26 =
        // 220. The list then runs from y 20 to 240, and the four detail lines start at 244 and end
        // 2 px above the bar.
        return GameCanvas.screenHeight - softKeyHeight - 4 * FontRenderer.normal.height - 26;
    }

    private void select(int index)
    {
        selectedIndex = index;
        clearLines();
        // On an empty tab, index 0 is not below size 0, so nothing is highlighted and the detail
        // lines stay empty.
        if (index < tabs[tab].size())
        {
            GameCanvas.scroller.scrollTo(index);
            ((Command) tabs[tab].elementAt(index)).onSelect();
        }
    }

    public final void onKeyPressed(int key)
    {
        int count = tabs[tab].size();
        // Up and down come first; step returns -1 for any other key and for an empty tab, and the
        // chain below then handles the key.
        int next = step(key, selectedIndex, count);
        if (next >= 0)
        {
            select(next);
        }
        else if (key == -3 || key == -4)
        {
            // Tabs left null are skipped.
            int t = tab;
            do
            {
                // Adding length - 1 moves left without going negative: with 3 tabs, tab 0 goes to
                // (0 + 2) % 3 = 2. The loop ends at the current tab at worst, and that tab is not
                // null because it is open.
                t = (t + (key == -4 ? 1 : tabs.length - 1)) % tabs.length;
            }
            while (tabs[t] == null);
            openTab(t);
        }
        else if ((key == -5 || key == -6) && selectedIndex < count)
        {
            ((Command) tabs[tab].elementAt(selectedIndex)).action.perform();
        }
        else
        {
            // Everything else falls through to Screen, including -7 for the back command, and fire
            // or the left soft key on an empty tab.
            super.onKeyPressed(key);
        }
    }

    /** A tap on the highlighted entry runs it; a tap on another highlights it. */
    public final void onItemSelected(int index)
    {
        if (index == selectedIndex)
        {
            // A second tap goes the same way as fire, so it runs the entry exactly as key -5
            // would.
            onKeyPressed(-5);
        }
        else
        {
            select(index);
        }
    }

    /** The row up (-1) or down (-2) moves to among count rows, wrapping; -1 for other keys. */
    static int step(int key, int index, int count)
    {
        if (count == 0 || (key != -1 && key != -2))
        {
            return -1;
        }
        // Example with count 5: up from row 0 gives (0 + 4) % 5 = 4, and down from row 4 gives 5 %
        // 5 = 0.
        return (index + (key == -1 ? count - 1 : 1)) % count;
    }

    /** Draws the rows from y top, scrolled by ScreenState.offset, each with its icon and label. */
    static void paintRows(Graphics g, Vector rows, int selected, int top, int height)
    {
        int width = GameCanvas.screenWidth - 8;
        g.setClip(0, top, GameCanvas.screenWidth, height);
        for (int i = 0; i < rows.size(); i++)
        {
            // Every row is placed by the shared scroll offset; rows outside the band set by the
            // clip are still drawn but cut off.
            int y = top + i * ROW - ScreenState.offset;
            if (i == selected)
            {
                ChatHud.paintHighlight(g, 4, y, width - 4, ROW);
            }
            Command row = (Command) rows.elementAt(i);
            row.paintIcon(g, 4, y);
            // The label starts at x 34, right of the icon, and is centred vertically in the 26 px
            // row.
            FontRenderer.normal.drawString(g, row.label, 34, y + (ROW - FontRenderer.normal.height) / 2, 0);
        }
        // Restores the full clip, so drawing done later by the caller is not confined to the list
        // band.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /** The lines of a plain-text resource split at '|'; blank lines and lines from '#' are left out. */
    public static Vector readData(String path)
    {
        Vector rows = new Vector();
        try
        {
            // A missing resource gives a null stream; the NullPointerException that follows is
            // caught below, and an empty Vector is returned.
            InputStream in = ShopMenu.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1;)
            {
                bytes.write(c);
            }
            in.close();
            // The text is decoded as UTF-8 and given a trailing newline, so the last line is found
            // by the same indexOf loop even when the file has no final newline.
            String all = new StringBuffer(new String(bytes.toByteArray(), "UTF-8")).append('\n').toString();
            for (int start = 0, end; (end = all.indexOf('\n', start)) >= 0; start = end + 1)
            {
                // trim also removes a carriage return, so files with CRLF line endings parse the
                // same way.
                String line = all.substring(start, end).trim();
                if (line.length() == 0 || line.charAt(0) == '#')
                {
                    continue;
                }
                Vector fields = new Vector();
                // Each bar starts a new field, so empty fields are kept: "a||b" gives a, an empty
                // field and b, and a trailing bar adds a final empty field.
                for (int from = 0, bar;; from = bar + 1)
                {
                    bar = line.indexOf('|', from);
                    fields.addElement(line.substring(from, bar < 0 ? line.length() : bar));
                    if (bar < 0)
                    {
                        break;
                    }
                }
                String[] row = new String[fields.size()];
                fields.copyInto(row);
                rows.addElement(row);
            }
        }
        catch (Exception e)
        {
            // A failure is only printed; because the whole resource is read before any row is
            // added, a failed read returns an empty Vector.
            e.printStackTrace();
        }
        return rows;
    }

    public final void paint(Graphics g)
    {
        int w = GameCanvas.screenWidth;
        ChatHud.paintPanel(g, 0, 0, w, GameCanvas.screenHeight - softKeyHeight);
        // The arrows around the name appear only when there is more than one tab, where left and
        // right switch tabs.
        FontRenderer.normal.drawString(g, names.length > 1 ? new StringBuffer("< ").append(names[tab]).append(" >").toString() : names[tab], GameCanvas.centerX, 3, 2);
        int height = listHeight();
        paintRows(g, tabs[tab], selectedIndex, 20, height);
        // The player is drawn only once its items are set; the tried-on item is drawn at the same
        // point, using frame 0.
        if (viewedPlayer != null && viewedPlayer.items != null)
        {
            viewedPlayer.paintAt(g, w - 24, 70);
            if (viewedItem != null)
            {
                viewedItem.drawFrame(g, 0, w - 24, 70, 0);
            }
        }
        if (visible)
        {
            for (int i = 0; i < lines.size(); i++)
            {
                FontRenderer.normal.drawString(g, (String) lines.elementAt(i), 6, 24 + height + i * FontRenderer.normal.height, 0);
            }
        }
        // The soft-key bar is drawn last, so it sits over the panel; Screen.paint also resets
        // translation and clip first.
        super.paint(g);
    }
}
