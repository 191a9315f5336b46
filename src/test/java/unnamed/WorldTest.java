package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;

/** The world screen as packets and keys drive it, a loopback socket standing in for the server. */
public class WorldTest
{
    private ServerSocket server;
    private DataInputStream in;
    private ActionSender world;
    private PlayerSprite me;
    private PlayerSprite binh;

    @Before
    public void setUp() throws Exception
    {
        TestDevice.start();
        GameConstants.gameState = 0;
        HeroHolder.getInstance().options[0] = HeroHolder.getInstance().options[1] = 0;
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        NetworkManager.getInstance().connect("127.0.0.1:" + server.getLocalPort());
        Socket client = server.accept();
        client.setSoTimeout(5000);
        in = new DataInputStream(client.getInputStream());
        world = ActionSender.getInstance();
        me = GameMidlet.player;
        me.userName = "an";
        feed(50, join());
        binh = GameConstants.findPlayer(2);
    }

    @After
    public void tearDown() throws Exception
    {
        NetworkManager.getInstance().close();
        server.close();
    }

    /** World 1, colour 0, spawn, then "An" (1) wearing items 2 and 0 and "Binh" (2) with badge 0. */
    private static byte[] join() throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeByte(1);
        o.writeByte(0);
        o.writeShort(0);
        o.writeShort(0);
        o.writeByte(2);
        o.writeInt(1);
        o.writeUTF("An");
        o.write(new byte[] {2, 0, 2, 0, 0});
        o.writeShort(270);
        o.writeShort(200);
        o.writeByte(-1);
        o.writeInt(2);
        o.writeUTF("Binh");
        o.writeByte(0);
        o.writeShort(300);
        o.writeShort(200);
        o.writeByte(0);
        return b.toByteArray();
    }

    private static void feed(int command, byte[] payload)
    {
        PacketRouter.getInstance().add(new Packet((byte) command, payload));
        TestDevice.step(1);
    }

    private static byte[] bytes(int... values)
    {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++)
        {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /** The payload of the next packet of that command the client sent, the others skipped. */
    private DataInputStream sent(int command) throws IOException
    {
        while (true)
        {
            byte c = in.readByte();
            byte[] p = new byte[in.readUnsignedShort()];
            in.readFully(p);
            if (c == command)
            {
                return new DataInputStream(new ByteArrayInputStream(p));
            }
        }
    }

    /** Moves the popup menu's highlight to the label and runs it. */
    private static void choose(String label)
    {
        for (int i = 0; i < 20 && !((Command) GameCanvas.selection).label.equals(label); i++)
        {
            TestDevice.key(-2);
        }
        assertEquals(label, ((Command) GameCanvas.selection).label);
        TestDevice.key(-5);
    }

    private static void hold(int key, int steps)
    {
        GameCanvas.post(0, key, 0);
        TestDevice.step(steps);
        GameCanvas.post(1, key, 0);
        TestDevice.step(1);
    }

    /** Whether a world frame has a pixel of that colour (names are black, guide labels yellow). */
    private static boolean painted(int color)
    {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        ActionSender.getInstance().paintWorld(image.getGraphics());
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++)
        {
            if ((rgb[i] & 0xffffff) == color)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinShowsWorldWithLocalPlayerAndResetsInGameStates() throws Exception
    {
        assertSame(world, GameCanvas.currentScreen);
        assertEquals(1, me.netId);
        assertEquals(270, me.posX);
        assertEquals(2, me.items.size());
        assertEquals(0, ((ItemRef) me.items.elementAt(0)).id);
        assertEquals("Binh", GameCanvas.nameOf(2));
        assertEquals(Math.max(0, Math.min(270 - GameCanvas.centerX, 480 - GameCanvas.screenWidth)), Camera.x);
        assertTrue(painted(0));
        feed(55, bytes(0, 0, 0, 2, 0, 1, 'a'));
        GameConstants.gameState = 16;
        feed(50, join());
        for (int i = 0; i < GameCanvas.overlays.size(); i++)
        {
            assertFalse(GameCanvas.overlays.elementAt(i) instanceof ChatBubble);
        }
    }

    @Test
    public void packetsAddRemoveMoveStateStatusValues() throws Exception
    {
        feed(51, bytes(0, 0, 0, 3, 0, 2, 'C', 'u', 0, 1, 44, 0, 200));
        assertEquals("Cu", GameConstants.findPlayer(3).displayName);
        feed(53, bytes(0, 0, 0, 3));
        assertNull(GameConstants.findPlayer(3));
        feed(54, bytes(0, 0, 0, 2, 1, 74, 0, 200, 2));
        TestDevice.step(12);
        assertTrue(Math.abs(330 - binh.posX) < binh.moveSpeed);
        feed(57, bytes(0, 0, 0, 2, 10));
        assertEquals(10, binh.state);
        feed(-38, bytes(0, 1, 0, 0, 0, 5));
        assertSame(Effects.getInstance(), GameCanvas.currentScreen);
        feed(-38, bytes(-1, -1));
        assertSame(world, GameCanvas.currentScreen);
        feed(60, bytes(2, 7, 9));
        assertArrayEquals(new int[] {7, 9}, ActionSender.values);
        feed(78, new byte[0]);
        assertSame(world, GameCanvas.currentScreen);
    }

    @Test
    public void localPlayerWalksStopsAtWallsSitsAndSlides() throws Exception
    {
        hold(-4, 8);
        assertTrue(me.posX > 270);
        DataInputStream p = sent(54);
        assertEquals(270, p.readShort());
        p = sent(54);
        assertEquals(me.posX, p.readShort());
        me.setX(60);
        me.setY(40);
        hold(-1, 10);
        assertTrue(me.posY >= 24);
        me.setX(84);
        me.setY(84);
        hold(-1, 10);
        assertEquals(2, me.state);
        p = sent(57);
        assertEquals(2, p.readByte());
        me.state = 0;
        me.setX(180);
        me.setY(156);
        hold(-1, 20);
        assertTrue(me.posX < 168 && me.posY < 144);
    }

    @Test
    public void actionsBetweenPlayersRewardFlyAndSend() throws Exception
    {
        binh.action = -3;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        assertEquals(100, me.money[0]);
        binh.action = -2;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        assertTrue(GameConstants.effects.elementAt(0) instanceof Projectile);
        assertTrue(painted(0));
        TestDevice.step(Projectile.STEPS);
        assertEquals(0, GameConstants.effects.size());
        binh.action = 11;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        assertTrue(GameConstants.effects.elementAt(0) instanceof Missile);
        me.action = 9;
        me.targetId = 1;
        me.partnerId = 2;
        TestDevice.step(1);
        assertEquals(9, sent(57).readByte());
        assertEquals(2, sent(34).readInt());
    }

    @Test
    public void chatBubbleShowsOverItsPlayerThenGoes()
    {
        feed(55, bytes(0, 0, 0, 2, 0, 3, 'x', 'i', 'n'));
        ChatBubble bubble = (ChatBubble) GameCanvas.overlays.lastElement();
        assertSame(binh, bubble.target);
        TestDevice.step(60);
        assertFalse(GameCanvas.overlays.contains(bubble));
    }

    @Test
    public void settingsHideNamesAndGuideLabels()
    {
        me.setX(100);
        me.setY(100);
        TestDevice.step(1);
        assertTrue(painted(0xffff00));
        TestDevice.key(-6);
        choose("Cài đặt");
        TestDevice.key(-5);
        assertEquals("Tên: ẩn", ((Command) GameCanvas.selection).label);
        TestDevice.key(-2);
        TestDevice.key(-5);
        assertEquals(1, HeroHolder.getInstance().options[1]);
        assertFalse(painted(0));
        assertFalse(painted(0xffff00));
    }

    @Test
    public void worldMenuCommandsDoTheirWork() throws Exception
    {
        TestDevice.key(-6);
        choose("Phòng chơi");
        assertSame(ActionSender.entries[3], GameCanvas.currentScreen);
        world.show();
        TestDevice.key(-6);
        choose("Biểu cảm");
        choose("Vui");
        assertEquals(5, me.poseId);
        TestDevice.key(-6);
        choose("Chức năng");
        choose("Tủ đồ");
        assertEquals(1, sent(-47).readInt());
        choose("Lưu trang phục");
        assertEquals(2, sent(-35).readShort() & 0xff);
        TestDevice.key(-6);
        choose("Chức năng");
        choose("Đồng bộ");
        assertEquals(270, sent(54).readShort());
        GameConstants.tileTypes[43] = 50;
        TestDevice.key(-6);
        choose("Chức năng");
        choose("Tải lại");
        assertEquals(38, GameConstants.tileTypes[43]);
        TestDevice.key(-5);
        assertSame(DetailScreen.getInstance(), GameCanvas.currentScreen);
        TestDevice.key(-2);
        TestDevice.key(-6);
        assertEquals(2, sent(-36).readShort());
        assertEquals(1, me.items.size());
        TestDevice.key(-7);
        assertSame(world, GameCanvas.currentScreen);
        GameCanvas.post(2, binh.posX - Camera.x, binh.posY - 10 - Camera.y);
        TestDevice.step(1);
        assertSame(binh, ActionSender.targetPlayer);
        TestDevice.key(-5);
        DataInputStream p = sent(11);
        assertEquals(1, p.readByte());
        p.readByte();
        assertEquals(2, p.readInt());
        TestDevice.key(-7);
        assertSame(world.interactCommand, world.centerCommand);
        feed(-38, bytes(0, 1, 0, 0, 0, 5));
        TestDevice.key(-7);
        assertEquals(8, sent(-1).readByte());
        feed(-38, bytes(-1, -1));
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void itemOffersAreConfirmedOrRefusedAndGiftsWorn() throws Exception
    {
        byte[] offer = bytes(0, 0, 0, 2, 0, 0, 0, 1, 0, 2, 0, 0, 1, -12, 1);
        feed(58, offer);
        assertEquals("Nhận xanh x1", ((Command) GameCanvas.selection).label);
        TestDevice.key(-5);
        DataInputStream p = sent(58);
        assertEquals(2, p.readInt());
        assertEquals(1, p.readInt());
        assertFalse(GameCanvas.menu.visible);
        feed(58, offer);
        choose("Từ chối");
        assertNull(ActionSender.confirmResponse);
        feed(59, bytes(0, 0, 0, 2, 0, 0, 0, 1, 0, 3));
        assertEquals(3, ((ItemRef) me.items.lastElement()).id);
        assertEquals(2, me.items.size());
        assertTrue(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
    }

    @Test
    public void playerSpriteRulesWithItemData()
    {
        PlayerSprite p = new PlayerSprite();
        p.setHp(250);
        assertEquals(2, p.level);
        assertEquals(75, p.levelPercent);
        p.setName("Alexander");
        assertEquals("Alexan..", p.shortName);
        p.setName("Seven77");
        assertEquals("Seven77", p.shortName);
        p.addItem(new ItemRef((short) 9));
        p.addItem(new ItemRef((short) 2));
        p.addItem(new ItemRef((short) 0));
        p.sortItems();
        assertEquals(0, ((ItemRef) p.items.elementAt(0)).id);
        assertEquals(9, ((ItemRef) p.items.elementAt(2)).id);
        p.replaceItem(new ItemRef((short) 3));
        assertEquals(3, p.items.size());
        assertEquals(3, ((ItemRef) p.items.lastElement()).id);
        p.paintAt(Image.createImage(40, 40).getGraphics(), 20, 35);
    }
}
