package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

import org.junit.*;

/** The card-game lobby, opened from the world's menu; ShopTest's loopback socket is the server. */
public class LobbyTest
{
    private LobbyScreen lobby;

    @Before
    public void setUp() throws Exception
    {
        ShopTest.start();
        ShopTest.hub(3);
        lobby = LobbyScreen.getInstance();
        assertSame(lobby, GameCanvas.currentScreen);
    }

    @After
    public void tearDown() throws Exception
    {
        new ShopTest().tearDown();
    }

    @Test
    public void lobbyCommandsSendTheirRequests() throws Exception
    {
        lobby.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        TestDevice.key(-5);
        assertEquals("Vui lòng chờ...", ShopTest.dialog());
        assertEquals("-30:0002616e", ShopTest.next());
        GameCanvas.closeDialog();
        TestDevice.step(400);
        assertEquals("-23:", ShopTest.next());
        new LogoutAction(lobby).perform();
        assertFalse(GameCanvas.scroller.enabled);
        assertEquals("Vui lòng chờ...", ShopTest.dialog());
        assertEquals("-1:09", ShopTest.next());
        GameCanvas.closeDialog();
        TestDevice.key(-7);
        assertSame(ActionSender.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void roomMenuFindsUpdatesAndMore() throws Exception
    {
        TestDevice.key(-2);
        TestDevice.key(-2);
        TestDevice.key(-6);
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < 4; i++)
        {
            labels.append(((Command) GameCanvas.selection).label).append('/');
            TestDevice.key(-2);
        }
        assertEquals("Tự tìm bàn chơi/Cập nhật/Trở về/Chức năng khác/", labels.toString());
        TestDevice.key(-5);
        assertEquals("Vui lòng chờ...", ShopTest.dialog());
        assertEquals("61:02", ShopTest.next());
        GameCanvas.closeDialog();
        TestDevice.key(-6);
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertEquals("Lấy danh sách phòng..", ShopTest.dialog());
        assertEquals("-23:", ShopTest.next());
        GameCanvas.closeDialog();
        TestDevice.key(-6);
        TestDevice.key(-2);
        TestDevice.key(-2);
        assertSame(ActionSender.getInstance().backCommand, GameCanvas.selection);
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertSame(AppContext.getInstance(), GameCanvas.currentScreen);
        GameCanvas.currentScreen.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
    }
}
