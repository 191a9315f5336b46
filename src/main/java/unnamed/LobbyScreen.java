/*
 * Shows the room levels as a list and polls the room list while the screen is open. update()
 * counts game-loop steps only while nothing covers the lobby, and every 400 steps it fires the
 * TimerAction, which leads to onTimer and a new room-list request. Up and down keys move
 * selectedIndex through ShopMenu.step, and all other keys go to the soft commands of Screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The card-game lobby, opened from the world: up/down choose a room level, where "Tự tìm bàn
 * chơi" of "Menu" (RoomMenuAction) finds a table; "Kết nối" (ConnectAction) and "Trở về"
 * (HideAction). While it is open the room list is asked for again every 20 s (TimerAction).
 */
public final class LobbyScreen extends Screen
{
    private static LobbyScreen instance;
    /** The room levels; selectedIndex is the chosen one. */
    private final Vector rows = new Vector();
    /**
     * Built once and reused on every refresh.
     */
    private final Action timer = new TimerAction(this);
    /**
     * Steps counted since the last refresh, reset on entry.
     */
    private int ticks;

    public static LobbyScreen getInstance()
    {
        if (instance == null)
        {
            instance = new LobbyScreen();
        }
        return instance;
    }

    /**
     * One row per room level; the rows carry no action, because the soft commands act on
     * selectedIndex.
     */
    private LobbyScreen()
    {
        for (int i = 0; i < TextLabels.roomLevels.length; i++)
        {
            rows.addElement(new Command(TextLabels.roomLevels[i], null));
        }
        leftCommand = new Command("Menu", new RoomMenuAction(this));
        centerCommand = new Command("Kết nối", new ConnectAction(this));
        rightCommand = new Command("Trở về", new HideAction(this));
    }

    public final void onEnter()
    {
        super.onEnter();
        // The first refresh comes 400 steps after entering.
        ticks = 0;
        selectedIndex = 0;
        ShopMenu.listAt(rows.size(), rows.size() * ShopMenu.ROW);
    }

    /** Back to the world. */
    final void hide()
    {
        ActionSender.getInstance().show();
    }

    /** Asks for the room list again. */
    final void onTimer()
    {
        RoomService.getInstance().requestRoomList();
    }

    /** Counts 20 s (400 steps) of the lobby on screen with no dialog and no menu over it. */
    public final void update()
    {
        // The counter does not advance while a dialog or the menu is open, so covered time does
        // not count.
        if (GameCanvas.activeDialog == null && !GameCanvas.menu.visible && ++ticks == 400)
        {
            ticks = 0;
            timer.perform();
        }
    }

    public final void onKeyPressed(int key)
    {
        // A negative result means the key does not move the choice, so it goes to the soft
        // commands.
        int next = ShopMenu.step(key, selectedIndex, rows.size());
        if (next >= 0)
        {
            selectedIndex = next;
        }
        else
        {
            super.onKeyPressed(key);
        }
    }

    public final void paint(Graphics g)
    {
        ChatHud.paintPanel(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - softKeyHeight);
        FontRenderer.normal.drawString(g, "Phòng chơi", GameCanvas.centerX, 3, 2);
        ShopMenu.paintRows(g, rows, selectedIndex, 20, rows.size() * ShopMenu.ROW);
        super.paint(g);
    }
}
