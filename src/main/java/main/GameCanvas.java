/*
 * Runs the game's loop and shared input state. Platform key and pointer callbacks only queue int[]
 * events, and a thread running run() calls step() about every 50 ms. Each step dispatches the
 * server's packets, then drains queued events, stopping after one key press. It then updates the
 * current screen, lets it handle input only while no dialog or menu is open, and ticks the
 * overlays. Key presses go to the active dialog first, then to the open menu, then to the screen.
 * Painting draws the screen, the scroller, the menu, the overlays and the dialog in that order,
 * back to front, resetting translation and clip between layers.
 */
package main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.AlertOverlay;
import unnamed.ChatHud;
import unnamed.Command;
import unnamed.FontRenderer;
import unnamed.GameConstants;
import unnamed.LoginScreen;
import unnamed.NetworkManager;
import unnamed.Overlay;
import unnamed.PacketRouter;
import unnamed.PlayerSprite;
import unnamed.Screen;
import unnamed.ScreenState;
import unnamed.ShopMenu;
import unnamed.TextBox;
import unnamed.TextSink;
import unnamed.Waypoint;

/**
 * The game's canvas and its loop: each step hands on the server's packets and the key and
 * pointer events, updates the current screen and the overlays, and repaints. Key-pad indices: 2
 * up, 8 down, 4 left, 6 right, 5 fire, for the arrow and fire keys only: digits are typed.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * Set by sizeChanged, which the constructor calls once and the platform may call again. The
     * centres are halves rounded down, so a width of 241 gives centerX 120.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static Screen currentScreen;
    /**
     * Painted after the menu, in vector order, and ticked every step; step ticks a copy, so an
     * overlay may add or remove overlays while it ticks.
     */
    public static Vector overlays = new Vector();
    /** Pressed since clearKeys(). */
    public static boolean[] keys = new boolean[10];
    /** Held down now. */
    public static boolean[] keyHeld = new boolean[10];
    /** Released since last cleared. */
    public static boolean[] keyUp = new boolean[10];
    /** A tap in this game-loop step, at pointerX, pointerY. */
    public static boolean pointerPressed;
    /**
     * The last tapped point in screen coordinates. It stays after pointerPressed is cleared, so
     * isPointerIn keeps testing the latest tap.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * While non-null it takes every key press, blocks taps and keeps the screen's handleInput from
     * running; null means no dialog is shown.
     */
    public static Dialog activeDialog;
    /**
     * Built with every field null, so its keyPressed ignores keys until show fills it in.
     */
    public static Dialog inputDialog = new Dialog();
    /**
     * The one popup menu; opening another list replaces its items rather than stacking.
     */
    public static Menu menu = new Menu();
    /**
     * Painted over every screen; a tap on one of its rows is passed to the current screen's
     * onItemSelected.
     */
    public static ScreenState scroller = new ScreenState();
    public static Background background = new Background();
    public static CollisionMap collisionMap = new CollisionMap();
    /** The highlighted entry of the open popup menu, null while none is open. */
    public static Object selection;
    /**
     * Filled by post on the platform's event thread and drained in step on the loop thread; every
     * access holds this vector's lock. Each element is {kind, a, b}.
     */
    private static final Vector events = new Vector();

    public GameCanvas()
    {
        // Full-screen mode is set first, so the sizes passed to sizeChanged are read after the
        // switch.
        setFullScreenMode(true);
        sizeChanged(getWidth(), getHeight());
    }

    protected final void sizeChanged(int w, int h)
    {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        // Three soft-key slots, 22 px above the bottom: left at x 0, centre at centerX - 20, right
        // at w - 40. A 240 x 320 screen gives (0, 298), (100, 298) and (200, 298).
        Screen.commandPositions = new Waypoint[] {new Waypoint(0, h - 22, 0), new Waypoint(centerX - 20, h - 22, 1), new Waypoint(w - 40, h - 22, 2)};
    }

    /**
     * Loops until destroyApp clears GameMidlet.instance. serviceRepaints waits for paint to
     * finish, so a frame is fully drawn before the next step changes state.
     */
    public final void run()
    {
        while (GameMidlet.instance != null)
        {
            long start = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            // The pass sleeps whatever is left of 50 ms, but never less than 10. A step taking 20
            // ms sleeps 30 ms; one taking 45 ms sleeps 10 ms, not 5.
            long rest = 50 - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(rest > 10 ? rest : 10);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /** One game-loop step. */
    public static void step()
    {
        // Packets are handled before input, so this step's keys and taps act on what the server
        // last sent.
        PacketRouter.getInstance().dispatch();
        while (true)
        {
            int[] event;
            // The lock is held only to take the head of the queue. handleEvent runs outside it, so
            // post on the event thread never waits for a handler.
            synchronized (events)
            {
                if (events.isEmpty())
                {
                    break;
                }
                event = (int[]) events.elementAt(0);
                events.removeElementAt(0);
            }
            handleEvent(event);
            if (event[0] == 0)
            {
                // One key press a step, so that the screen reads it before the next one.
                break;
            }
        }
        // Read once, so update and handleInput reach the same screen even if update shows another
        // one.
        Screen screen = currentScreen;
        if (screen != null)
        {
            screen.update();
            // While a dialog or the menu is open, handleEvent has already given them the keys; the
            // screen must not act on keyHeld or pointer state as well.
            if (activeDialog == null && !menu.visible)
            {
                screen.handleInput();
            }
        }
        // Tick works on a copy, because a tick that adds or removes an overlay would shift the
        // live vector and make the loop skip or repeat entries.
        Vector open = new Vector();
        for (int i = 0; i < overlays.size(); i++)
        {
            open.addElement(overlays.elementAt(i));
        }
        for (int i = 0; i < open.size(); i++)
        {
            ((Overlay) open.elementAt(i)).tick();
        }
        // A tap lasts one step: it is cleared only after the screen and the overlays have had a
        // chance to read it.
        pointerPressed = false;
    }

    private static void handleEvent(int[] event)
    {
        int code = event[1];
        // Device key codes -1 to -5 map to keypad indices 2, 8, 4, 6 and 5; for example, -3 gives
        // 4. Any other code gives -1 and sets no flag, so digit keys reach the handlers only as
        // raw codes.
        int index = code == -1 ? 2 : code == -2 ? 8 : code == -3 ? 4 : code == -4 ? 6 : code == -5 ? 5 : -1;
        if (event[0] == 1)
        {
            // A release is recorded even while a dialog or the menu is open. Nothing here clears
            // keyUp.
            if (index >= 0)
            {
                keyHeld[index] = false;
                keyUp[index] = true;
            }
        }
        else if (event[0] == 0)
        {
            if (index >= 0)
            {
                // keyHeld is set before the routing below, so it turns true whichever layer takes
                // the press.
                keyHeld[index] = true;
            }
            // Dialog first, then menu, then screen. keys[] is set only on the screen's path, so a
            // key that closes a dialog or moves the menu is not also seen by the screen.
            if (activeDialog != null)
            {
                activeDialog.keyPressed(code);
            }
            else if (menu.visible)
            {
                menu.keyPressed(code);
            }
            else if (currentScreen != null)
            {
                if (index >= 0)
                {
                    keys[index] = true;
                }
                currentScreen.onKeyPressed(code);
            }
        }
        else
        {
            // The tap point is stored even when a dialog swallows the tap.
            pointerX = event[1];
            pointerY = event[2];
            // With the menu open, a tap goes only to the menu, never to the screen or the
            // scroller.
            if (activeDialog == null && menu.visible)
            {
                menu.tap(pointerX, pointerY);
            }
            else if (activeDialog == null)
            {
                pointerPressed = true;
                // A negative row means the tap hit none of the scroller's rows.
                int row = scroller.rowAt(pointerX, pointerY);
                if (row >= 0 && currentScreen != null)
                {
                    currentScreen.onItemSelected(row);
                }
            }
        }
    }

    /** Queues an event for the game thread: kind 0 key pressed, 1 key released, 2 tap. */
    public static void post(int kind, int a, int b)
    {
        synchronized (events)
        {
            events.addElement(new int[] {kind, a, b});
        }
    }

    /**
     * The platform callbacks only queue events; all game state is changed on the loop thread
     * inside step.
     */
    protected final void keyPressed(int code)
    {
        post(0, code, 0);
    }

    protected final void keyReleased(int code)
    {
        post(1, code, 0);
    }

    protected final void pointerPressed(int x, int y)
    {
        post(2, x, y);
    }

    protected final void paint(Graphics g)
    {
        // Each frame starts from a black fill, so areas the screen leaves unpainted show black.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null)
        {
            currentScreen.paint(g);
        }
        // Any translation and clip left by the screen's paint are undone, so the scroller and the
        // menu draw in plain screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        scroller.paint(g);
        if (menu.visible)
        {
            menu.paint(g);
        }
        for (int i = 0; i < overlays.size(); i++)
        {
            // Reset before every overlay, since one overlay's translate or clip would otherwise
            // carry into the next.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenWidth, screenHeight);
            ((Overlay) overlays.elementAt(i)).paint(g);
        }
        if (activeDialog != null)
        {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenWidth, screenHeight);
            activeDialog.paint(g);
        }
    }

    /**
     * Clears only the presses; keyHeld and keyUp are left as they are.
     */
    public static void clearKeys()
    {
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = false;
        }
    }

    public static boolean isPointerIn(int x, int y, int w, int h)
    {
        // A half-open box: with x 10 and w 20, pointerX 10 to 29 is inside and 30 is not.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Connects to the server chosen in the login screen's list, keeping the credentials as "remember" says. */
    public static void connect()
    {
        LoginScreen login = LoginScreen.getInstance();
        login.saveCredentials();
        // The name is stored lower-cased and trimmed; ActionSender.onJoin compares lower-cased
        // display names against it to find the local player.
        GameMidlet.player.userName = login.username.getText().toLowerCase().trim();
        try
        {
            // selectedIndex indexes serverAddresses, which loadServers fills in the same order as
            // serverNames.
            NetworkManager.getInstance().connect(GameMidlet.serverAddresses[login.selectedIndex]);
        }
        catch (IOException e)
        {
            // A failed connect only shows a message dialog; nothing is retried.
            showMessage("Không kết nối được máy chủ");
        }
    }

    /** 1234567 as "1.234.567". */
    public static String formatMoney(int amount)
    {
        // Tracing 1234567: the digits have length 7, and a dot goes before indices 1 and 4, where
        // (7 - i) % 3 == 0, giving "1.234.567". A negative amount gets a leading minus, so -1000
        // gives "-1.000", and 0 gives "0".
        String digits = String.valueOf(Math.abs(amount));
        StringBuffer out = new StringBuffer(amount < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++)
        {
            if (i > 0 && (digits.length() - i) % 3 == 0)
            {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /** A price in the two currencies; a currency the item does not cost is left out. */
    public static String formatPrice(int first, int second)
    {
        if (first > 0 && second > 0)
        {
            return new StringBuffer(formatMoney(first)).append(" xu - ").append(formatMoney(second)).append(" lượng").toString();
        }
        // When second is not positive, first is shown whatever its value, so (0, 0) gives "0 xu".
        return second > 0 ? new StringBuffer(formatMoney(second)).append(" lượng").toString() : new StringBuffer(formatMoney(first)).append(" xu").toString();
    }

    /** The name of a player in the world, or "" when no such player is there. */
    public static String nameOf(int playerId)
    {
        PlayerSprite player = GameConstants.findPlayer(playerId);
        return player == null ? "" : player.displayName;
    }

    public static void showMessage(String text)
    {
        // Replaces any dialog already shown; building the Dialog also closes the popup menu.
        activeDialog = new Dialog(text, null, "OK", null);
    }

    public static void showConfirm(String text, Action yes)
    {
        // The yes action runs after the dialog has closed, on the left soft key or fire; the right
        // key only closes it.
        activeDialog = new Dialog(text, yes, "Có", "Không");
    }

    /** The alert over an open menu, which stays open behind it. */
    public static void showAlert(String text)
    {
        AlertOverlay.getInstance().show(text);
    }

    public static void showWaiting()
    {
        showProgress("Vui lòng chờ...");
    }

    public static void showLoading(String text)
    {
        showProgress(text);
    }

    /** A dialog without keys, closed by the code when the awaited answer comes. */
    public static void showProgress(String text)
    {
        // With no left label, keyPressed ignores every key, so only closeDialog removes this
        // dialog.
        activeDialog = new Dialog(text, null, null, null);
    }

    public static void closeDialog()
    {
        activeDialog = null;
    }

    public static void closeMenu()
    {
        // The ShopMenu sub-menu index is reset along with the highlight, so the next opening
        // starts with none.
        menu.visible = false;
        selection = null;
        ShopMenu.subMenuIndex = -1;
    }

    /**
     * A box over the screen: a message, a question, a text input or a wait; the popup menu closes
     * as it opens. The left soft key or fire confirms (the input's text goes to its TextSink), the
     * right soft key closes.
     */
    public static final class Dialog
    {
        private String text;
        private Action yes;
        private String left;
        private String right;
        /**
         * When set, confirming hands the box's text to this sink, and yes is not run.
         */
        private TextSink sink;
        private TextBox box;

        /**
         * Leaves every field null; show fills the dialog in later.
         */
        Dialog()
        {
        }

        Dialog(String text, Action yes, String left, String right)
        {
            this.text = text;
            this.yes = yes;
            this.left = left;
            this.right = right;
            // A dialog is drawn over the menu and takes its keys, so the menu is closed rather
            // than left open behind it.
            closeMenu();
        }

        /** Asks for a line of text in the given input mode. */
        public final void show(String title, TextSink sink, int mode)
        {
            text = title;
            this.sink = sink;
            left = "OK";
            right = "Đóng";
            box = new TextBox();
            box.setInputMode(mode);
            box.focused = true;
            box.width = screenWidth - 40;
            box.height = FontRenderer.normal.height + 4;
            box.x = 20;
            box.y = centerY;
            closeMenu();
        }

        final void keyPressed(int code)
        {
            // A dialog with no left label (a progress dialog) ignores all keys.
            if (left == null)
            {
                return;
            }
            // -6 is the left soft key, -5 fire and -7 the right soft key. The dialog closes before
            // the sink or action runs, so an action that opens a new dialog keeps it open.
            if (code == -6 || code == -5)
            {
                closeDialog();
                if (sink != null)
                {
                    sink.write(box.getText());
                }
                else if (yes != null)
                {
                    yes.perform();
                }
            }
            else if (code == -7)
            {
                closeDialog();
            }
            else if (box != null)
            {
                // Other keys are typed into the input box; a message or confirm dialog has no box
                // and drops them.
                box.keyPressed(code);
            }
        }

        final void paint(Graphics g)
        {
            // The panel starts 30 px above the centre and is 50 px tall, or 60 px with an input
            // box; on a 320 px screen it starts at y 130.
            int top = centerY - 30;
            ChatHud.paintPanel(g, 10, top, screenWidth - 20, box == null ? 50 : 60);
            FontRenderer.normal.drawString(g, text, centerX, top + 6, 2);
            if (box != null)
            {
                box.paint(g);
            }
            // The dialog's keys take the soft-key bar in place of the screen's.
            g.setColor(0xd8e8f8);
            g.fillRect(0, screenHeight - Screen.softKeyHeight, screenWidth, Screen.softKeyHeight);
            int bottom = screenHeight - Screen.softKeyHeight + 2;
            if (left != null)
            {
                FontRenderer.normal.drawString(g, left, 2, bottom, 0);
            }
            if (right != null)
            {
                FontRenderer.normal.drawString(g, right, screenWidth - 2, bottom, 1);
            }
        }
    }

    /**
     * The popup list of commands. Up and down move the highlight, fire or the left soft key run
     * the highlighted command (it closes the menu when it is done with it), the right soft key
     * closes the menu.
     */
    public static final class Menu
    {
        /**
         * Checked by step, handleEvent and paint to route input and drawing to the menu.
         */
        public boolean visible;
        /**
         * show keeps the caller's vector itself, and highlight and paint index into it.
         */
        private Vector items = new Vector();
        private int index;

        /**
         * The commands must not be empty, and selected must be a valid index, since highlight
         * reads that element at once.
         */
        public final void show(Vector commands, int selected)
        {
            items = commands;
            visible = true;
            highlight(selected);
        }

        /**
         * Every move of the highlight sets GameCanvas.selection and calls the command's onSelect,
         * so a command can react to being highlighted.
         */
        private void highlight(int i)
        {
            index = i;
            selection = items.elementAt(i);
            ((Command) selection).onSelect();
        }

        final void keyPressed(int code)
        {
            if (code == -1)
            {
                // Adding the size keeps the value non-negative: with 5 items, up from index 0
                // gives (0 + 5 - 1) % 5 = 4.
                highlight((index + items.size() - 1) % items.size());
            }
            else if (code == -2)
            {
                highlight((index + 1) % items.size());
            }
            else if (code == -5 || code == -6)
            {
                ((Command) items.elementAt(index)).action.perform();
            }
            else if (code == -7)
            {
                closeMenu();
            }
        }

        private int rowHeight()
        {
            return FontRenderer.normal.height + 8;
        }

        private int top()
        {
            // Rows are stacked upward from 4 px above the soft-key bar, so a longer list starts
            // higher.
            return screenHeight - Screen.softKeyHeight - items.size() * rowHeight() - 4;
        }

        /** A tap on a row highlights it, a tap on the highlighted row runs it. */
        final void tap(int x, int y)
        {
            // Division rounds toward zero, so a tap a little above the top would give row 0. For
            // example, with top 200 and row height 20, y 195 gives (-5) / 20 = 0; the y < top()
            // test catches it, and a tap right of the menu's 2/3 width also closes it.
            int row = (y - top()) / rowHeight();
            if (y < top() || row >= items.size() || x > screenWidth * 2 / 3)
            {
                closeMenu();
            }
            else if (row == index)
            {
                // Runs the row through the same path as the fire key.
                keyPressed(-5);
            }
            else
            {
                highlight(row);
            }
        }

        final void paint(Graphics g)
        {
            // Same 2/3 width that tap uses to tell a tap on the menu from one beside it.
            int width = screenWidth * 2 / 3;
            ChatHud.paintPanel(g, 0, top() - 2, width, items.size() * rowHeight() + 4);
            for (int i = 0; i < items.size(); i++)
            {
                int y = top() + i * rowHeight();
                if (i == index)
                {
                    ChatHud.paintHighlight(g, 2, y, width - 4, rowHeight());
                }
                Command command = (Command) items.elementAt(i);
                command.paintIcon(g, 2, y);
                FontRenderer.normal.drawString(g, command.label, 8, y + 4, 0);
            }
            g.setColor(0xd8e8f8);
            g.fillRect(0, screenHeight - Screen.softKeyHeight, screenWidth, Screen.softKeyHeight);
            FontRenderer.normal.drawString(g, "Chọn", 2, screenHeight - Screen.softKeyHeight + 2, 0);
            FontRenderer.normal.drawString(g, "Đóng", screenWidth - 2, screenHeight - Screen.softKeyHeight + 2, 1);
        }
    }

    /**
     * The sky, hills and ground behind the login screen; mode 1 lets the clouds drift.
     */
    public static final class Background
    {
        /**
         * Only mode 1 moves the clouds; any other value leaves drift unchanged.
         */
        private int mode;
        private int drift;

        public final void setMode(int mode)
        {
            this.mode = mode;
        }

        public final void update()
        {
            if (mode == 1)
            {
                // drift cycles through 0 to screenWidth + 59, so the first cloud's x, drift - 60,
                // runs from -60 (just off the left edge) to screenWidth - 1 and then wraps.
                drift = (drift + 1) % (screenWidth + 60);
            }
        }

        public final void paintBack(Graphics g)
        {
            g.setColor(0x80c0f0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillArc(drift - 60, 30, 60, 24, 0, 360);
            // The second cloud runs half a screen ahead of the first on the same wrap.
            g.fillArc((drift + screenWidth / 2) % (screenWidth + 60) - 60, 60, 50, 20, 0, 360);
        }

        public final void paintMiddle(Graphics g)
        {
            g.setColor(0x60a060);
            // Upper halves (0 to 180 degrees) of ellipses whose centres lie near the bottom, so
            // only hilltops show above the edge.
            g.fillArc(-40, screenHeight - 90, screenWidth / 2 + 80, 120, 0, 180);
            g.fillArc(screenWidth / 2 - 40, screenHeight - 80, screenWidth / 2 + 80, 110, 0, 180);
        }

        public final void paintFront(Graphics g)
        {
            g.setColor(0x408040);
            g.fillRect(0, screenHeight - 40, screenWidth, 40);
        }
    }

    /**
     * Which world points a player cannot walk onto: outside the map, and cells of tile type 1
     * (wall).
     */
    public static final class CollisionMap
    {
        public final boolean isSolid(int x, int y)
        {
            // tileIndexAt gives -1 for a point outside the map, and that point counts as solid.
            int index = GameConstants.tileIndexAt(x, y);
            return index == -1 || GameConstants.tileTypes[index] == 1;
        }
    }
}
