/*
 * A single shared list of Commands: one row per entry of /links.txt, using the first field as the
 * label and the second for PlatformLink, then a logout row, with the right soft key hiding back to
 * the lobby. onEnter puts the highlight on the top row and sizes the shared list through
 * ShopMenu.listAt. Keys either move the highlight through ShopMenu.step or run the row. paint
 * draws a full-screen panel with the title and the rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * "Chức năng khác" of the lobby: the links of /links.txt, each a PlatformLink that opens its URL
 * on the phone and ends the game, and "Đăng xuất" (LogoutAction). Fire runs the highlighted row.
 */
public final class AppContext extends Screen
{
    private static AppContext instance;
    private final Vector rows = new Vector();

    public static AppContext getInstance()
    {
        if (instance == null)
        {
            instance = new AppContext();
        }
        return instance;
    }

    private AppContext()
    {
        // Read in the private constructor, so the file is parsed only when getInstance first
        // builds the object.
        Vector links = ShopMenu.readData("/links.txt");
        for (int i = 0; i < links.size(); i++)
        {
            String[] link = (String[]) links.elementAt(i);
            rows.addElement(new Command(link[0], new PlatformLink(this, link[1])));
        }
        rows.addElement(new Command("Đăng xuất", new LogoutAction(LobbyScreen.getInstance())));
        rightCommand = new Command("Trở về", new HideAction(LobbyScreen.getInstance()));
    }

    public final void onEnter()
    {
        super.onEnter();
        selectedIndex = 0;
        ShopMenu.listAt(rows.size(), rows.size() * ShopMenu.ROW);
    }

    public final void onKeyPressed(int key)
    {
        // A non-negative result is the new highlight. A negative one means the key did not move
        // it: then -5 or -6 runs the highlighted row, and any other key goes to Screen.
        int next = ShopMenu.step(key, selectedIndex, rows.size());
        if (next >= 0)
        {
            selectedIndex = next;
        }
        else if (key == -5 || key == -6)
        {
            ((Command) rows.elementAt(selectedIndex)).action.perform();
        }
        else
        {
            super.onKeyPressed(key);
        }
    }

    public final void paint(Graphics g)
    {
        ChatHud.paintPanel(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - softKeyHeight);
        FontRenderer.normal.drawString(g, "Chức năng khác", GameCanvas.centerX, 3, 2);
        ShopMenu.paintRows(g, rows, selectedIndex, 20, rows.size() * ShopMenu.ROW);
        super.paint(g);
    }
}
