/*
 * Drives the card-game lobby through the emulated device. Before each test, ShopTest.start joins a
 * world as "an" over a loopback connection, and ShopTest.hub opens the "Phòng chơi" entry of the
 * world menu. Each test then presses keys and checks the screen that follows, the dialog shown or
 * the frames the game sends. tearDown closes the connection, so the next test's start can listen
 * again.
 */
package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;

import org.junit.*;

/** The card-game lobby, opened from the world's menu; a loopback socket is the server. */
public class LobbyTest
{
    @Before
    public void setUp() throws Exception
    {
        ShopTest.start();
        ShopTest.hub("Phòng chơi");
        // Every test starts from the lobby screen only after this check passes.
        assertSame(LobbyScreen.getInstance(), GameCanvas.currentScreen);
    }

    @After
    public void tearDown() throws Exception
    {
        TestDevice.close();
    }

    @Test
    public void connectSendsTheUserName() throws Exception
    {
        // next(-30) throws away the frames the game sent before this one, so only the first -30
        // frame is compared.
        TestDevice.key(-5);
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        assertEquals("0002616e", TestDevice.next(-30));
    }

    @Test
    public void findAsksForATableAtTheChosenLevel() throws Exception
    {
        // Two down presses change the level before the menu key opens the popup. rows(4) then
        // walks all four entries, which brings the highlight back to the first, "Tự tìm bàn chơi",
        // for the select below.
        TestDevice.key(-2);
        TestDevice.key(-2);
        TestDevice.key(-6);
        assertEquals("Tự tìm bàn chơi/Cập nhật/Trở về/Chức năng khác/", ShopTest.rows(4));
        TestDevice.key(-5);
        assertFalse(GameCanvas.menu.visible);
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        assertEquals("02", TestDevice.next(61));
    }

    @Test
    public void updateAsksForTheRooms() throws Exception
    {
        TestDevice.key(-6);
        TestDevice.choose("Cập nhật");
        assertEquals("Lấy danh sách phòng..", TestDevice.dialog());
        // The room request is command -23 with an empty payload, so next returns the empty string.
        assertEquals("", TestDevice.next(-23));
    }

    /** The key that opened the lobby took 2 steps, 397 + 1 more make 400; the ones under the dialog or menu do not count. */
    @Test
    public void roomsAreAskedForEvery400FreeSteps() throws Exception
    {
        TestDevice.step(397);
        TestDevice.key(-5);
        TestDevice.step(5);
        GameCanvas.closeDialog();
        TestDevice.key(-6);
        TestDevice.step(5);
        TestDevice.choose("Tự tìm bàn chơi");
        GameCanvas.closeDialog();
        // This single step is the 400th free one. Its -23 frame comes straight after the find
        // frame, which shows that the steps taken under the dialog or the menu were not counted.
        TestDevice.step(1);
        assertEquals("0002616e", TestDevice.next(-30));
        assertEquals("61:00", TestDevice.next());
        assertEquals("-23:", TestDevice.next());
    }

    @Test
    public void backGoesToTheWorld() throws Exception
    {
        TestDevice.key(-7);
        // The back key goes straight from the lobby to the world screen, ActionSender's instance.
        assertSame(ActionSender.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void linkOpensItsUrlAndEndsTheGame() throws Exception
    {
        TestDevice.key(-6);
        TestDevice.choose("Chức năng khác");
        assertSame(AppContext.getInstance(), GameCanvas.currentScreen);
        TestDevice.key(-5);
        // The proxy in TestDevice records the host calls in order: the URL request first, then the
        // end of the MIDlet.
        assertEquals("[platformRequest http://127.0.0.1/, notifyDestroyed]", TestDevice.calls.toString());
    }

    @Test
    public void logoutSendsItsRequest() throws Exception
    {
        TestDevice.key(-6);
        TestDevice.choose("Chức năng khác");
        // On the AppContext screen, select on the first row opens the link. One down reaches the
        // logout row, which sends command -1.
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        assertEquals("09", TestDevice.next(-1));
    }
}
