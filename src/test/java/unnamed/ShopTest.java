package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The shop and the app links, opened from the world's menu; a loopback socket is the server. */
public class ShopTest
{
    static DataInputStream in;
    private static ServerSocket server;

    /** The local player "an" (netId 1) on the world screen, connected to the loopback server. */
    static PlayerSprite start() throws Exception
    {
        TestDevice.start();
        PlayerSprite me = GameMidlet.player;
        me.netId = 1;
        me.userName = "an";
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        NetworkManager.getInstance().connect("127.0.0.1:" + server.getLocalPort());
        Socket s = server.accept();
        s.setSoTimeout(3000);
        in = new DataInputStream(s.getInputStream());
        ActionSender.getInstance().show();
        return me;
    }

    /** Opens row i of the world's hub menu with the keys. */
    static void hub(int i)
    {
        TestDevice.key(-6);
        for (; i > 0; i--)
        {
            TestDevice.key(-2);
        }
        TestDevice.key(-5);
    }

    /** The next packet the server got, as command:hex. */
    static String next() throws IOException
    {
        StringBuffer b = new StringBuffer().append(in.readByte()).append(':');
        for (int n = in.readUnsignedShort(); n > 0; n--)
        {
            b.append(Integer.toHexString(in.readUnsignedByte() | 256).substring(1));
        }
        return b.toString();
    }

    /** The open dialog's text, null when none is open. */
    static String dialog() throws Exception
    {
        Field text = GameCanvas.Dialog.class.getDeclaredField("text");
        text.setAccessible(true);
        return GameCanvas.activeDialog == null ? null : (String) text.get(GameCanvas.activeDialog);
    }

    @After
    public void tearDown() throws Exception
    {
        NetworkManager.getInstance().close();
        server.close();
    }

    @Test
    public void shopListsItemsAndChoosesOne() throws Exception
    {
        start().money[0] = 1000;
        hub(1);
        ItemShop shop = ItemShop.getInstance();
        assertSame(ShopMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals(5, shop.items.size());
        assertEquals("[Quần jean, 300 xu, C.độ chính: 1, Tiền: 1000]", ShopMenu.lines.toString());
        TestDevice.key(-2);
        assertEquals("áo xanh", ShopMenu.lines.elementAt(0));
        GameCanvas.currentScreen.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        TestDevice.key(-5);
        assertSame(shop.items.elementAt(1), shop.selectedItem);
        assertEquals(1, ShopMenu.subMenuIndex);
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertNull(shop.selectedItem);
        assertFalse(GameCanvas.menu.visible);
        shop.confirming = true;
        shop.selectedSlot = shop;
        new ResetStateAction(shop).perform();
        assertFalse(shop.confirming);
        assertNull(shop.selectedSlot);
    }

    @Test
    public void buyChecksTheMoneyOfItsCurrency() throws Exception
    {
        PlayerSprite me = start();
        me.money[0] = 299;
        me.money[2] = 5;
        SpriteDrawer jean = ItemLookup.getSprite(1);
        new BuyFirstCurrencyAction(jean).perform();
        assertEquals("Bạn không đủ tiền", dialog());
        new BuySecondCurrencyAction(ItemLookup.getSprite(3)).perform();
        assertEquals("-24:00030000000102", next());
        assertTrue(ItemShop.getInstance().confirming);
        ActionSender.targetPlayer = me;
        new BuyItemAction(ActionSender.getInstance(), jean).perform();
        assertEquals("Bạn không đủ tiền", dialog());
        me.money[0] = 300;
        new BuyItemAction(ActionSender.getInstance(), jean).perform();
        assertEquals("-24:00010000000101", next());
    }

    @Test
    public void answerTellsTheOutcomeAndDressesTheBuyer() throws Exception
    {
        PlayerSprite me = start();
        me.money[2] = 7;
        me.addItem(new ItemRef((short) 2));
        PacketRouter.getInstance().add(new Packet((byte) -24, new byte[] {0, 3, 0, 0, 0, 1, 2}));
        TestDevice.step(1);
        assertEquals("Bạn đã mua đỏ", dialog());
        assertEquals(2, me.money[2]);
        assertEquals("[3]1", "[" + ((ItemRef) me.items.elementAt(0)).id + "]" + me.items.size());
        PacketRouter.getInstance().add(new Packet((byte) -24, new byte[] {-1, -1}));
        TestDevice.step(1);
        assertEquals("Mua không thành công", dialog());
    }

    @Test
    public void backSwallowsClosesSubmenuOrLeaves() throws Exception
    {
        start();
        ShopMenu menu = ShopMenu.getInstance();
        Vector first = new Vector();
        first.addElement(new Command("A", null)
        {
            public void onSelect()
            {
                ShopMenu.addLine("a");
            }
        });
        menu.setTabs(new String[] {"Một", "Hai"}, new Vector[] {null, new Vector()}, first);
        menu.show();
        TestDevice.key(-4);
        assertTrue(ShopMenu.visible && ShopMenu.lines.isEmpty());
        TestDevice.key(-4);
        assertEquals("[a]", ShopMenu.lines.toString());
        ShopMenu.ignoreBack = true;
        TestDevice.key(-7);
        assertSame(menu, GameCanvas.currentScreen);
        ShopMenu.subMenuIndex = 0;
        GameCanvas.menu.show(first, 0);
        menu.backCommand.action.perform();
        assertFalse(GameCanvas.menu.visible);
        TestDevice.key(-7);
        assertSame(ShopMenu.returnScreen, GameCanvas.currentScreen);
        assertFalse(ShopMenu.visible || GameCanvas.scroller.visible);
    }

    @Test
    public void linkOpensItsUrlAndEndsTheGame() throws Exception
    {
        start();
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        final StringBuffer seen = new StringBuffer();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MicroEmulator.class}, new InvocationHandler()
        {
            public Object invoke(Object p, Method m, Object[] a)
            {
                seen.append(m.getName()).append(' ').append(m.getName().equals("platformRequest") ? a[0] + " " : "");
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
        try
        {
            hub(3);
            TestDevice.key(-6);
            TestDevice.key(-1);
            TestDevice.key(-5);
            assertSame(AppContext.getInstance(), GameCanvas.currentScreen);
            TestDevice.key(-5);
            assertTrue(seen.toString(), seen.toString().startsWith("platformRequest http://127.0.0.1/ notifyDestroyed"));
        }
        finally
        {
            MIDletBridge.setMicroEmulator(host);
        }
    }
}
