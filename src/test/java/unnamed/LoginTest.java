/*
 * Drives the login screen: the user-name and password fields, the remember flag, the popup menu,
 * the server list and the login over a loopback socket. start clears the stored "avac" and
 * "avpass" strings and sets "avcheck" to 1 through SpriteFactory before each test. fresh then
 * drops the singleton, so the next getInstance builds a screen that reads those stores. Tests post
 * keys and taps and check field text, focus, mode, stored values, dialogs and the frames sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

public class LoginTest
{
    /**
     * The screen fresh returned. It is replaced whenever a test changes the stores and calls fresh
     * again.
     */
    private LoginScreen screen;

    @Before
    public void start() throws Exception
    {
        TestDevice.start();
        SpriteFactory.saveString("avac", "");
        SpriteFactory.saveString("avpass", "");
        SpriteFactory.saveInt("avcheck", 1);
        screen = fresh();
    }

    private static LoginScreen fresh()
    {
        // Without this reset, getInstance would hand back the old screen, and values just saved
        // would never reach the fields.
        LoginScreen.instance = null;
        LoginScreen.getInstance().show();
        // Twelve steps let the fields slide in before the test touches them.
        TestDevice.step(12);
        return LoginScreen.getInstance();
    }

    @Test
    public void opensWithStoredCredentialsAndSlidesIn()
    {
        SpriteFactory.saveString("avac", "an");
        SpriteFactory.saveString("avpass", "bi");
        screen = fresh();
        assertSame(screen, GameCanvas.currentScreen);
        assertEquals("an", screen.username.getText());
        assertEquals("bi", screen.password.getText());
        // x is read after the twelve steps of fresh. Five more steps leave it unchanged, which
        // shows the slide has ended.
        int settled = screen.username.x;
        TestDevice.step(5);
        assertTrue(settled > 0);
        assertEquals(settled, screen.username.x);
        assertEquals(settled, screen.password.x);
    }

    @Test
    public void typingDigitsBackSpaceLimitFocusClearAndRemember()
    {
        // type sends each character as its own key code, so digits reach the field like letters.
        TestDevice.type("a2b8c");
        assertEquals("a2b8c", screen.username.getText());
        assertTrue(screen.username.focused);
        // The clear key drops the trailing "c", leaving "a2b8". Of the next 18 letters only 16 fit
        // before the 20-character limit: 4 + 16 = 20, ending at "s".
        TestDevice.key(-8);
        TestDevice.type("defghijklmnopqrstu");
        assertEquals("a2b8defghijklmnopqrs", screen.username.getText());
        TestDevice.key(-2);
        TestDevice.type("x8y2");
        assertEquals("x8y2", screen.password.getText());
        assertTrue(screen.password.focused);
        TestDevice.key(-7);
        TestDevice.key(-8);
        assertEquals("", screen.password.getText());
        assertEquals(20, screen.username.getText().length());
        // A second down moves past the password to mode 2. There, select flips avcheck from 1 to
        // 0, and with 0 saveCredentials stores the user name in avac.
        TestDevice.key(-2);
        assertEquals(2, screen.mode);
        TestDevice.key(-5);
        screen.saveCredentials();
        assertEquals(0, SpriteFactory.loadInt("avcheck"));
        assertEquals("a2b8defghijklmnopqrs", SpriteFactory.loadString("avac"));
        // Down from mode 2 wraps focus back to the user name, and up returns to mode 2.
        TestDevice.key(-2);
        assertTrue(screen.username.focused);
        TestDevice.key(-1);
        assertEquals(2, screen.mode);
        // A tap 20 px left of the fields at centerY + 42 flips the same flag back to 1. With 1,
        // saveCredentials stores an empty avac.
        TestDevice.tap(screen.password.x - 20, GameCanvas.centerY + 42);
        screen.saveCredentials();
        assertEquals(1, SpriteFactory.loadInt("avcheck"));
        assertEquals("", SpriteFactory.loadString("avac"));
    }

    @Test
    public void oneKeyPressAGameStep()
    {
        // All three events are queued before any step runs. Each step handles one of them, so the
        // down key lands between the letters and splits them across the two fields.
        GameCanvas.post(0, 'a', 0);
        GameCanvas.post(0, -2, 0);
        GameCanvas.post(0, 'b', 0);
        TestDevice.step(3);
        assertEquals("a", screen.username.getText());
        assertEquals("b", screen.password.getText());
    }

    @Test
    public void submitOpensServerListThenLogsInAndJoins() throws Exception
    {
        // avcheck must be 0 before fresh for the typed name to be stored after the login.
        SpriteFactory.saveInt("avcheck", 0);
        screen = fresh();
        TestDevice.key(-5);
        assertSame(screen.menuItem, screen.leftCommand);
        TestDevice.type("Nam");
        TestDevice.key(-5);
        assertTrue(screen.password.focused);
        TestDevice.type("pw");
        // Select on a filled password opens the server list, whose soft keys become "Cập nhật" and
        // "Đóng". The right key closes the list again.
        TestDevice.key(-5);
        assertEquals("Cập nhật", screen.leftCommand.label);
        assertEquals("Đóng", screen.rightCommand.label);
        TestDevice.key(-7);
        assertSame(screen.menuItem, screen.leftCommand);
        TestDevice.key(-5);
        int chosen = screen.selectedIndex;
        // Down moves the selection one row and wraps from the last server to the first, hence the
        // modulo.
        TestDevice.key(-2);
        assertEquals((chosen + 1) % GameMidlet.serverNames.length, screen.selectedIndex);
        TestDevice.key(-6);
        assertEquals("127.0.0.1:19128", GameMidlet.serverAddresses[screen.selectedIndex]);
        // Only the chosen server answers.
        GameMidlet.serverAddresses = new String[GameMidlet.serverNames.length];
        GameMidlet.serverAddresses[screen.selectedIndex] = TestDevice.listen();
        // The game opens its connection only on this select, so accept must come after it. The
        // login frame -2 is the first frame read on that connection.
        TestDevice.key(-5);
        assertEquals("Đang đăng nhập...", TestDevice.dialog());
        TestDevice.accept();
        assertEquals("-2:00036e616d000270770005312e342e32", TestDevice.next());
        assertEquals("Nam", SpriteFactory.loadString("avac"));
        // Join world 1: spawn 0,0, one player 12345 "Nam" without items at 270,200.
        TestDevice.serve(50, "010000000000010000303900034e616d00010e00c800");
        assertSame(ActionSender.getInstance(), GameCanvas.currentScreen);
        assertEquals(12345, GameMidlet.player.netId);
        // No @After exists here, so the connection is closed inline.
        TestDevice.close();
    }

    @Test
    public void menuEntriesOpenDialogsThatCloseTheMenu() throws Exception
    {
        TestDevice.key(-6);
        TestDevice.choose("Nhập tên tài khoản");
        assertFalse(GameCanvas.menu.visible);
        TestDevice.type("lan");
        // In the input dialog the left soft key confirms, and the typed text goes into the
        // user-name field.
        TestDevice.key(-6);
        assertEquals("lan", screen.username.getText());
        TestDevice.key(-6);
        assertTrue(GameCanvas.menu.visible);
        assertNull(GameCanvas.activeDialog);
        TestDevice.key(-5);
        TestDevice.type("x");
        // The right soft key closes the dialog without applying the typed "x".
        TestDevice.key(-7);
        assertNull(GameCanvas.activeDialog);
        assertEquals("lan", screen.username.getText());
        TestDevice.key(-6);
        TestDevice.choose("Đăng nhập tài khoản");
        assertFalse(GameCanvas.menu.visible);
        TestDevice.type("mai");
        // From this entry, select both sets the user name and moves focus on to the password.
        TestDevice.key(-5);
        assertEquals("mai", screen.username.getText());
        assertTrue(screen.password.focused);
        TestDevice.key(-6);
        TestDevice.choose("Thoát");
        assertFalse(GameCanvas.menu.visible);
        // Cancelling the first "Thoát" makes no host call. Only confirming the exit question with
        // the left soft key ends the MIDlet.
        TestDevice.key(-7);
        assertTrue(TestDevice.calls.isEmpty());
        TestDevice.key(-6);
        TestDevice.choose("Thoát");
        assertEquals("Bạn có muốn thoát không ?", TestDevice.dialog());
        TestDevice.key(-6);
        assertEquals("[notifyDestroyed]", TestDevice.calls.toString());
    }

    @Test
    public void tapsRunSoftKeysMenuRowsAndServerRows() throws Exception
    {
        // commandPositions[0] is the left soft-key area, and a tap one pixel inside it opens the
        // menu.
        Waypoint left = Screen.commandPositions[0];
        TestDevice.tap(left.x + 1, left.y + 1);
        assertTrue(GameCanvas.menu.visible);
        // Row 1 of the three menu rows above the soft-key bar.
        int y = GameCanvas.screenHeight - Screen.softKeyHeight - 2 * (FontRenderer.normal.height + 8) - 3;
        // The first tap on a row only moves the highlight to it. A second tap on the same row runs
        // the entry.
        TestDevice.tap(10, y);
        assertEquals("Đăng nhập tài khoản", ((Command) GameCanvas.selection).label);
        TestDevice.tap(10, y);
        assertEquals("Tên tài khoản:", TestDevice.dialog());
        TestDevice.key(-7);
        TestDevice.tap(left.x + 1, left.y + 1);
        // A tap at the top of the screen, outside the menu rows, closes the menu without running
        // an entry.
        TestDevice.tap(10, 0);
        assertFalse(GameCanvas.menu.visible);
        TestDevice.type("an");
        TestDevice.key(-5);
        TestDevice.type("pw");
        TestDevice.key(-5);
        // The row is picked to differ from the current selection, so the first tap has to move the
        // highlight.
        int row = screen.selectedIndex == 1 ? 2 : 1;
        // The server list's rows are 20 px high from centerY - 59.
        y = GameCanvas.centerY - 49 + 20 * row;
        // The offset is 10 px into the 20 px band of that row. For row 1 that gives centerY - 29,
        // the middle of centerY - 39 to centerY - 19.
        TestDevice.tap(GameCanvas.centerX, y);
        assertEquals(row, screen.selectedIndex);
        assertNull(GameCanvas.activeDialog);
        GameMidlet.serverAddresses = new String[GameMidlet.serverNames.length];
        GameMidlet.serverAddresses[row] = TestDevice.listen();
        // A tap on the row already selected starts the login, just as select does.
        TestDevice.tap(GameCanvas.centerX, y);
        assertEquals("Đang đăng nhập...", TestDevice.dialog());
        TestDevice.close();
    }

    @Test
    public void idleForFiveMinutesEndsTheMidlet()
    {
        // setLastLoginTime backdates the screen's clock. 299 s idle does nothing, while 301 s ends
        // the MIDlet on the very next step, so the limit lies between the two.
        LoginScreen.setLastLoginTime(screen, System.currentTimeMillis() - 299000);
        TestDevice.step(1);
        assertTrue(TestDevice.calls.isEmpty());
        LoginScreen.setLastLoginTime(screen, System.currentTimeMillis() - 301000);
        TestDevice.step(1);
        assertEquals("[notifyDestroyed]", TestDevice.calls.toString());
    }
}
