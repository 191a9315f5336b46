/*
 * Opens the farm through ShopTest's helpers with money[1] and money[2] fixed, then walks the
 * ShopMenu with raw keys. The tests check its detail lines, tab entries, dialogs and the text form
 * of each request sent. Each down key moves one row, so the row numbers follow the list order:
 * items first, then seeds.
 */
package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;

import org.junit.*;

/** The farm, opened from the world's menu; a loopback socket is the server. */
public class FarmTest
{
    private PlayerSprite me;

    @Before
    public void setUp() throws Exception
    {
        me = ShopTest.start();
        me.money[1] = 1500;
        me.money[2] = 2;
        ShopTest.hub("Nông trại");
        assertEquals("", TestDevice.next(51));
    }

    @After
    public void tearDown() throws Exception
    {
        TestDevice.close();
    }

    private static void down(int n)
    {
        for (; n > 0; n--)
        {
            TestDevice.key(-2);
        }
    }

    @Test
    public void listShowsItemsThenSeeds() throws Exception
    {
        assertEquals("[Bón cho cây mau lớn, Số lượng: 0]", ShopMenu.lines.toString());
        // Row 9 is the last item; row 10 is the first seed, and its lines show the farm account
        // taken from money[1].
        down(9);
        assertEquals("[Canh giữ nông trại, Số lượng: 0]", ShopMenu.lines.toString());
        down(1);
        assertEquals("[Cà rốt(4 Giờ), Giá: 20 xu - 1 lượng, Rau củ dễ trồng, TK Nông trại: 1.500]", ShopMenu.lines.toString());
    }

    @Test
    public void fireBuysTheItemOrTheSeed() throws Exception
    {
        TestDevice.key(-5);
        assertEquals("62:016502", TestDevice.next());
        // Up from row 0 wraps to the last row, which is a seed, so the second request uses a
        // different command from the item purchase.
        TestDevice.key(-1);
        TestDevice.key(-5);
        assertEquals("71:0501", TestDevice.next());
    }

    @Test
    public void shortMoneyAlertsAndSendsNothing() throws Exception
    {
        // With money[2] at 1 the first item is refused with an alert; raising it to 3 lets the
        // row-3 item be bought.
        me.money[2] = 1;
        TestDevice.key(-5);
        assertTrue(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        me.money[2] = 3;
        down(3);
        TestDevice.key(-5);
        assertEquals("62:016802", TestDevice.next());
        // Forty loop steps pass between the two alert checks, so the next check is meant to see a
        // new alert rather than the earlier one.
        TestDevice.step(40);
        me.money[1] = 99;
        // From row 3, eleven downs reach row 14, whose price is more than 99 in the farm account;
        // row 13, one up, costs no more than 60.
        down(11);
        TestDevice.key(-5);
        assertTrue(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        me.money[1] = 60;
        TestDevice.key(-1);
        TestDevice.key(-5);
        assertEquals("71:0401", TestDevice.next());
    }

    @Test
    public void farmTabListsItsCommandsAndHarvests() throws Exception
    {
        // -4 switches to tab 1, the farm tab, whose five entries are listed below.
        TestDevice.key(-4);
        String s = "";
        for (int i = 0; i < 5; i++)
        {
            s += ((Command) ShopMenu.getInstance().tabs[1].elementAt(i)).label + "/";
        }
        assertEquals("TK Nông trại: 1.500/Thu hoạch/Bắt đầu/Dừng/Bản thân/", s);
        down(1);
        TestDevice.key(-5);
        // Row 1 of the farm tab is Thu hoạch, and running it sends the request checked here.
        assertEquals("73:0000000100", TestDevice.next());
    }

    /** "Dừng" runs with no dialog open: it ends the guide, which "Hướng dẫn" then opens from its first page. */
    @Test
    public void startOpensTheGuideAndStopEndsIt() throws Exception
    {
        TestDevice.key(-4);
        // Row 2 is Bắt đầu, which opens the guide on its first page; each fire moves on one page.
        down(2);
        TestDevice.key(-5);
        assertEquals("Phím mũi tên hoặc chạm để đi", TestDevice.dialog());
        TestDevice.key(-5);
        assertEquals("Đi lên ghế để ngồi", TestDevice.dialog());
        TestDevice.key(-7);
        down(1);
        TestDevice.key(-5);
        TestDevice.key(-7);
        ShopTest.hub("Chức năng");
        TestDevice.choose("Hướng dẫn");
        assertEquals("Phím mũi tên hoặc chạm để đi", TestDevice.dialog());
    }

    @Test
    public void selfShowsThePlayersOwnMenu() throws Exception
    {
        TestDevice.key(-4);
        // Row 4 is Bản thân; running it replaces the menu's tabs with the player's own, which
        // names tab 0 as checked.
        down(4);
        TestDevice.key(-5);
        assertEquals("Bản thân", ShopMenu.getInstance().names[0]);
        // The second line shows money[2], which setUp set to 2.
        assertEquals("[C.Độ: 0 (0%), Xu: 0  Lượng: 2]", ShopMenu.lines.subList(0, 2).toString());
    }
}
