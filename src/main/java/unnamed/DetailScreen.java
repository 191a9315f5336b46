/*
 * A single shared screen whose three soft keys get actions built on the world's ActionSender.
 * onEnter resets the selection, places the item list below the text block and sets up the shared
 * scroller for it. Up and down wrap the selection through the worn items. paint draws the player's
 * figure, the lines() text, then the item names with the selected row highlighted.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The local player's own page: how it looks, its level, money and values, and the items it
 * wears, one of them selected (up and down, or a tap) for "Bán".
 */
public final class DetailScreen extends Screen
{
    private static DetailScreen instance;
    private int listY;

    public static DetailScreen getInstance()
    {
        if (instance == null)
        {
            instance = new DetailScreen();
        }
        return instance;
    }

    private DetailScreen()
    {
        ActionSender world = ActionSender.getInstance();
        leftCommand = new Command("Bán", new SellAction(world));
        centerCommand = new Command("Cập nhật", new RefreshAction(world));
        rightCommand = new Command("Trở về", new ResumeAction(world));
    }

    /** Lines about a player: name, level, money, and for the local player the values of packet 60. */
    static Vector lines(PlayerSprite p)
    {
        Vector v = new Vector();
        v.addElement(p.displayName);
        v.addElement(new StringBuffer(TextLabels.statLabels[0]).append(p.level).append(" (").append(p.levelPercent).append("%)").toString());
        v.addElement(new StringBuffer("Xu: ").append(GameCanvas.formatMoney(p.money[0])).append("  Lượng: ").append(GameCanvas.formatMoney(p.money[2])).toString());
        // The loop stops when either the values array or the labels after the level label run out,
        // which is why it reads statLabels[i + 1]. Other players only ever get the first three
        // lines.
        for (int i = 0; p == GameMidlet.player && i < ActionSender.values.length && i + 1 < TextLabels.statLabels.length; i++)
        {
            v.addElement(new StringBuffer(TextLabels.statLabels[i + 1]).append(": ").append(ActionSender.values[i]).toString());
        }
        return v;
    }

    /** The selected item of the local player, or null when it wears none. */
    final ItemRef selectedItem()
    {
        Vector items = GameMidlet.player.items;
        // An index at or past the list size, such as 0 on an empty list, gives null instead of an
        // exception.
        return selectedIndex < items.size() ? (ItemRef) items.elementAt(selectedIndex) : null;
    }

    public final void onEnter()
    {
        selectedIndex = 0;
        // Room for the eight lines of lines() above the list.
        listY = 8 * lineHeight + 8;
        int count = GameMidlet.player.items.size();
        // The list's content height is count * lineHeight, and its view runs from listY down to
        // just above the soft keys.
        GameCanvas.scroller.init(0, listY, GameCanvas.screenWidth, lineHeight, GameCanvas.screenWidth - 4, count * lineHeight, 0, GameCanvas.screenHeight - softKeyHeight - listY, count);
        GameCanvas.scroller.visible = false;
        super.onEnter();
    }

    public final void onKeyPressed(int key)
    {
        int count = GameMidlet.player.items.size();
        if ((key == -1 || key == -2) && count > 0)
        {
            // Adding count - 1 equals subtracting one mod count, so up wraps without going
            // negative. Example: count 3, index 0, up gives (0 + 2) % 3 = 2. The count > 0 test
            // keeps % from dividing by zero.
            selectedIndex = (selectedIndex + (key == -1 ? count - 1 : 1)) % count;
        }
        // Every key, the arrows included, also reaches Screen's handler.
        super.onKeyPressed(key);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xf0f0e0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameMidlet.player.paintAt(g, 24, 50);
        Vector lines = lines(GameMidlet.player);
        for (int i = 0; i < lines.size(); i++)
        {
            FontRenderer.normal.drawString(g, (String) lines.elementAt(i), 50, 4 + i * lineHeight, 0);
        }
        Vector items = GameMidlet.player.items;
        for (int i = 0; i < items.size(); i++)
        {
            int y = listY + i * lineHeight;
            if (i == selectedIndex)
            {
                ChatHud.paintHighlight(g, 0, y, GameCanvas.screenWidth, lineHeight);
            }
            // An item whose id has no sprite is listed as "?".
            SpriteDrawer sprite = ItemLookup.getSprite(((ItemRef) items.elementAt(i)).id);
            FontRenderer.normal.drawString(g, sprite == null ? "?" : sprite.name, 8, y, 0);
        }
        super.paint(g);
    }
}
