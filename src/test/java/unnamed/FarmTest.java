package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

import org.junit.*;

/** The farm, opened from the world's menu; ShopTest's loopback socket is the server. */
public class FarmTest
{
    private PlayerSprite me;

    @Before
    public void setUp() throws Exception
    {
        me = ShopTest.start();
        me.money[1] = 1500;
        me.money[2] = 2;
        FarmScreen.placedItems.removeAllElements();
    }

    @After
    public void tearDown() throws Exception
    {
        new ShopTest().tearDown();
    }

    @Test
    public void farmOpensWithItemsThenSeeds() throws Exception
    {
        ((FarmItem) FarmScreen.getItems().elementAt(6)).amount = 3;
        FarmScreen.placedItems.addElement(me);
        ShopTest.hub(2);
        assertEquals("51:", ShopTest.next());
        assertEquals(1, FarmScreen.farmId);
        for (int i = 0; i < 6; i++)
        {
            TestDevice.key(-2);
        }
        assertEquals("[Nuôi lấy trứng, Số lượng: 2]", ShopMenu.lines.toString());
        for (int i = 0; i < 4; i++)
        {
            TestDevice.key(-2);
        }
        assertEquals("[Cà rốt(4 Giờ), Giá: 20 xu - 1 lượng, Rau củ dễ trồng, TK Nông trại: 1.500]", ShopMenu.lines.toString());
        GameCanvas.currentScreen.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        TestDevice.key(-5);
        assertEquals("71:0101", ShopTest.next());
    }

    @Test
    public void farmActionsDoTheirJobs() throws Exception
    {
        FarmScreen farm = FarmScreen.getInstance();
        ShopTest.hub(2);
        ShopTest.next();
        new SlotAction(farm, 0).perform();
        assertEquals("62:016502", ShopTest.next());
        GameCanvas.menu.show(rows(), 0);
        new SendItemAction(farm, (byte) 4).perform();
        assertEquals("73:0000000104", ShopTest.next());
        assertFalse(GameCanvas.menu.visible);
        new StartAction(farm).perform();
        assertNotNull(GameCanvas.activeDialog);
        new StopAction(farm).perform();
        assertNull(GameCanvas.activeDialog);
        new NoOpAction(farm).perform();
        new PlayerMenuAction(farm).perform();
        assertSame(ShopMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals("Bản thân" + 1, ShopMenu.getInstance().names[0] + ShopMenu.getInstance().tabs[0].size());
    }

    private static Vector rows()
    {
        Vector rows = new Vector();
        rows.addElement(new Command("A", null));
        return rows;
    }

    @Test
    public void shortMoneyAlertsAndSendsNothing() throws Exception
    {
        FarmNetwork f = FarmNetwork.getInstance();
        GameCanvas.menu.show(rows(), 0);
        f.buyItem((short) 1, (byte) 101, 2, 3);
        assertTrue(GameCanvas.menu.visible && GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        GameCanvas.overlays.removeAllElements();
        SeedInfo seed = new SeedInfo();
        seed.prices = new int[] {2000, 1};
        f.buySeed(seed, 1);
        assertFalse(GameCanvas.menu.visible);
        assertTrue(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        f.requestFarmInit();
        assertEquals("51:", ShopTest.next());
    }
}
