package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;

/** The chat panel over the world, with a loopback socket as the server. */
public class ChatTest
{
    private ServerSocket server;
    private Socket client;
    private DataInputStream in;
    private ChatPanel panel;
    private Screen world;

    @Before
    public void setUp() throws Exception
    {
        TestDevice.start();
        SessionData.reset();
        GameMidlet.player.userName = "me";
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        NetworkManager.getInstance().connect("127.0.0.1:" + server.getLocalPort());
        client = server.accept();
        client.setSoTimeout(5000);
        in = new DataInputStream(client.getInputStream());
        Field f = ChatPanel.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        panel = ChatPanel.getInstance();
        MessageIndicator.getInstance().unreadCount = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream join = new DataOutputStream(bytes);
        join.write(new byte[] {0, 0, 0, 100, 0, 100, 1});
        join.writeInt(1);
        join.writeUTF("me");
        join.write(new byte[] {0, 0, 100, 0, 100, 0});
        PacketRouter.getInstance().add(new Packet((byte) 50, bytes.toByteArray()));
        TestDevice.step(1);
        world = ActionSender.getInstance();
        assertSame(world, GameCanvas.currentScreen);
    }

    @After
    public void tearDown() throws Exception
    {
        NetworkManager.getInstance().close();
        server.close();
    }

    /** The next -6 the client sent, as "id:text". */
    private String sent() throws IOException
    {
        while (true)
        {
            byte command = in.readByte();
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            DataInputStream p = new DataInputStream(new ByteArrayInputStream(payload));
            if (command == -6)
            {
                return p.readInt() + ":" + p.readUTF();
            }
        }
    }

    /** The server relays a message of another client; the loop runs until it is counted. */
    private void receive(int id, String name, String text) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        p.writeInt(id);
        p.writeUTF(name);
        p.writeUTF(text);
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        out.writeByte(-6);
        out.writeShort(bytes.size());
        out.write(bytes.toByteArray());
        out.flush();
        int count = MessageIndicator.getInstance().unreadCount;
        for (int i = 0; i < 200 && MessageIndicator.getInstance().unreadCount == count; i++)
        {
            Thread.sleep(10);
            TestDevice.step(1);
        }
    }

    private void type(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            TestDevice.key(s.charAt(i));
        }
    }

    /** Draws the screen and the overlays as the canvas does. */
    private void paint()
    {
        Graphics g = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
        GameCanvas.currentScreen.paint(g);
        for (int i = 0; i < GameCanvas.overlays.size(); i++)
        {
            ((Overlay) GameCanvas.overlays.elementAt(i)).paint(g);
        }
    }

    private ChatTab active()
    {
        return panel.getTab(panel.activeIndex);
    }

    @Test
    public void opensFromWorldMenuAndClosesBack()
    {
        TestDevice.key(-6);
        assertEquals("Chat", ((Command) GameCanvas.selection).label);
        TestDevice.key(-5);
        assertSame(panel, GameCanvas.currentScreen);
        assertEquals("Tin đến", active().label);
        TestDevice.key(-6);
        assertSame(world, GameCanvas.currentScreen);
    }

    @Test
    public void privateChatSendsTypedTextOnly() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream bob = new DataOutputStream(bytes);
        bob.writeInt(7);
        bob.writeUTF("bob");
        bob.write(new byte[] {0, 0, 120, 0, 100});
        PacketRouter.getInstance().add(new Packet((byte) 51, bytes.toByteArray()));
        TestDevice.step(1);
        ActionSender.getInstance().choose(GameConstants.findPlayer(7));
        TestDevice.key(-6);
        TestDevice.key(-5);
        assertSame(panel, GameCanvas.currentScreen);
        assertEquals("Bắt đầu chat với bob", active().lines.elementAt(0));
        TestDevice.key(-5);
        type("hi");
        TestDevice.key(-5);
        assertEquals("7:hi", sent());
        assertEquals("me: hi", active().lines.lastElement());
        assertEquals(2, active().lines.size());
    }

    @Test
    public void messagesWhileAwayAreCountedAndMarked() throws Exception
    {
        receive(9, "ann", "chào");
        receive(8, "tom", "a");
        receive(9, "ann", "b");
        assertEquals(3, MessageIndicator.getInstance().unreadCount);
        Overlay indicator = MessageIndicator.getInstance();
        assertTrue(GameCanvas.overlays.contains(indicator) && GameCanvas.overlays.indexOf(indicator) == GameCanvas.overlays.lastIndexOf(indicator));
        paint();
        panel.open(world);
        TestDevice.step(1);
        assertFalse(GameCanvas.overlays.contains(MessageIndicator.getInstance()));
        assertEquals(0, MessageIndicator.getInstance().unreadCount);
        assertEquals("tom", active().label);
        assertEquals(4, TabHeader.getInstance().marks[1]);
        assertEquals(0, TabHeader.getInstance().marks[2]);
        type("ok");
        TestDevice.key(-5);
        assertEquals("8:ok", sent());
    }

    @Test
    public void tabsSwitchKeepDraftsAndScroll() throws Exception
    {
        for (int i = 0; i < 30; i++)
        {
            panel.setInputText("tin " + i);
        }
        panel.openPrivateChat(1, "a");
        GameCanvas.showAlert("x");
        panel.open(world);
        assertFalse(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        type("xy");
        TestDevice.key(-6);
        panel.open(world);
        paint();
        TestDevice.key(-4);
        assertEquals(0, panel.activeIndex);
        int last = active().first;
        GameCanvas.post(0, -1, 0);
        TestDevice.step(3);
        GameCanvas.post(1, -1, 0);
        assertEquals(last - 3, active().first);
        TestDevice.key(-3);
        TestDevice.key(-5);
        assertEquals("1:xy", sent());
        panel.removeTab(active());
        assertEquals(0, panel.activeIndex);
        assertNull(panel.centerCommand);
    }
}
