/*
 * Drives the item shop, ShopMenu and ItemShop, from the world screen. The package-private helpers
 * start, hub and rows are reused by LobbyTest. start joins a world through a fed packet, hub opens
 * a world menu entry, rows reads popup labels, and buy moves down the shop list and runs an entry
 * of the item's submenu. Tests cover the lines shown for the highlighted item and the submenu for
 * each currency. They also check the money test done before a -24 request, how -24 answers change
 * money and items, gifts to a chosen player, and leaving with the back key.
 */
package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;

/** The shop, opened from the world's menu; a loopback socket is the server. */
public class ShopTest
{
    /** "An" (1), logged in as "an", joins the world at 60,100. */
    static PlayerSprite start() throws Exception
    {
        TestDevice.start();
        // connect opens the socket the game's requests go out on. The join packet itself is fed
        // straight to the router, so it is handled in feed's own step without a socket read.
        TestDevice.connect();
        GameMidlet.player.userName = "an";
        TestDevice.feed(50, "0100000000000100000001" + "0002416e00003c006400");
        return GameMidlet.player;
    }

    /** Opens that entry of the world's menu. */
    static void hub(String entry)
    {
        TestDevice.key(-6);
        TestDevice.choose(entry);
    }

    /** The labels of the open popup menu's n rows, walked down with the keys. */
    static String rows(int n)
    {
        String s = "";
        for (; n > 0; n--)
        {
            // Each row's label is read before the down key, so the loop collects n labels. When n
            // equals the menu's row count, the highlight ends on the row it started from.
            s += ((Command) GameCanvas.selection).label + "/";
            TestDevice.key(-2);
        }
        return s;
    }

    /** Moves down the shop's list, opens the row and runs that entry of its submenu. */
    private static void buy(int down, String label)
    {
        // down counts from the row the previous buy left highlighted in the same test, not from
        // the top. Zero opens the row already highlighted.
        for (; down != 0; down--)
        {
            TestDevice.key(-2);
        }
        TestDevice.key(-5);
        TestDevice.choose(label);
    }

    @After
    public void tearDown() throws Exception
    {
        TestDevice.close();
    }

    @Test
    public void listShowsTheHighlightedItemsLines() throws Exception
    {
        // The money is set before the shop opens, so the last line shows "Tiền: 1000".
        start().money[0] = 1000;
        hub("Cửa hàng");
        assertEquals("[Quần jean, 300 xu, C.độ chính: 1, Tiền: 1000]", ShopMenu.lines.toString());
        String names = "";
        // Five downs show every item once and wrap back to "Quần jean", so the list has five rows.
        for (int i = 0; i < 5; i++)
        {
            TestDevice.key(-2);
            names += ShopMenu.lines.elementAt(0) + "/";
        }
        assertEquals("áo xanh/áo đỏ/Đồ bơi/Mũ lưỡi trai/Quần jean/", names);
    }

    @Test
    public void choosingAnItemOpensItsSubmenu() throws Exception
    {
        start();
        hub("Cửa hàng");
        ItemShop shop = ItemShop.getInstance();
        TestDevice.key(-5);
        // Select on the first row makes it selectedItem and opens its submenu. The buy entry's
        // label depends on the item: the third row is bought in "lượng".
        assertSame(shop.items.elementAt(0), shop.selectedItem);
        assertEquals("Mua bằng xu/Bỏ chọn/Trở về/", rows(3));
        TestDevice.choose("Bỏ chọn");
        assertFalse(GameCanvas.menu.visible);
        assertNull(shop.selectedItem);
        TestDevice.key(-2);
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertEquals("Mua bằng lượng/Bỏ chọn/Trở về/", rows(3));
    }

    @Test
    public void buyingNeedsTheMoneyOfItsCurrency() throws Exception
    {
        PlayerSprite me = start();
        // The currencies are checked apart. 300 in money[2] does not pay for the 300-xu item, and
        // 4 in money[2] is one short of the price that 5 meets.
        me.money[0] = 299;
        me.money[2] = 300;
        hub("Cửa hàng");
        buy(0, "Mua bằng xu");
        assertEquals("Bạn không đủ tiền", TestDevice.dialog());
        TestDevice.key(-5);
        me.money[0] = 300;
        me.money[2] = 4;
        buy(2, "Mua bằng lượng");
        assertEquals("Bạn không đủ tiền", TestDevice.dialog());
        TestDevice.key(-5);
        me.money[2] = 5;
        buy(0, "Mua bằng lượng");
        // The buy request goes out at once and the wait dialog shows. The fed answer then replaces
        // it with a result dialog, which the select key dismisses.
        assertEquals("00030000000102", TestDevice.next(-24));
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        TestDevice.feed(-24, "00030000000102");
        TestDevice.key(-5);
        // From the third row, three downs wrap to the first: (2 + 3) mod 5 = 0. That is the 300-xu
        // item, now affordable.
        buy(3, "Mua bằng xu");
        assertEquals("-24:00010000000101", TestDevice.next());
    }

    @Test
    public void answerTakesThePriceAndDressesTheBuyer() throws Exception
    {
        PlayerSprite me = start();
        me.money[0] = 1000;
        me.money[2] = 7;
        TestDevice.feed(-24, "00020000000101");
        TestDevice.feed(-24, "00030000000102");
        assertEquals("Bạn đã mua đỏ", TestDevice.dialog());
        // The two answers take 500 from money[0] and 5 from money[2]: 1000 - 500 = 500 and 7 - 5 =
        // 2.
        assertEquals("500 0 2", me.money[0] + " " + me.money[1] + " " + me.money[2]);
        assertEquals(1, me.items.size());
        assertEquals(3, ((ItemRef) me.items.elementAt(0)).id);
        // An answer of "ffff" gives the failure dialog instead of a purchase.
        TestDevice.feed(-24, "ffff");
        assertEquals("Mua không thành công", TestDevice.dialog());
    }

    @Test
    public void giftGoesToTheChosenPlayer() throws Exception
    {
        PlayerSprite me = start();
        me.money[0] = 499;
        // Player 2 is added, and the tap picks him. With another player chosen, the submenu offers
        // "Tặng Binh" instead of a buy entry.
        TestDevice.feed(51, "00000002000442696e6800" + "00640064");
        TestDevice.tap(100, 90);
        hub("Cửa hàng");
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertEquals("Tặng Binh/Bỏ chọn/Trở về/", rows(3));
        TestDevice.key(-5);
        // 499 is one short of the gift's 500-xu price, so no request goes out.
        assertEquals("Bạn không đủ tiền", TestDevice.dialog());
        TestDevice.key(-5);
        me.money[0] = 500;
        buy(0, "Tặng Binh");
        assertEquals("00020000000201", TestDevice.next(-24));
        TestDevice.feed(-24, "00020000000201");
        assertEquals("Bạn đã mua xanh cho Binh", TestDevice.dialog());
        // The buyer pays the full 500 but gets no item. The item goes to player 2, found again
        // through findPlayer.
        assertTrue(me.money[0] == 0 && me.items.isEmpty());
        assertEquals(2, ((ItemRef) GameConstants.findPlayer(2).items.elementAt(0)).id);
    }

    @Test
    public void backClosesTheSubmenuOrLeaves() throws Exception
    {
        start();
        hub("Cửa hàng");
        TestDevice.key(-5);
        // "Trở về" only closes the submenu and keeps the shop current.
        TestDevice.choose("Trở về");
        assertFalse(GameCanvas.menu.visible);
        assertSame(ShopMenu.getInstance(), GameCanvas.currentScreen);
        TestDevice.key(-5);
        // With the submenu open, the back key closes just the submenu. A second back key leaves
        // for the world and hides both the shop and the scroller.
        TestDevice.key(-7);
        assertFalse(GameCanvas.menu.visible);
        TestDevice.key(-7);
        assertSame(ActionSender.getInstance(), GameCanvas.currentScreen);
        assertFalse(ShopMenu.visible || GameCanvas.scroller.visible);
    }
}
