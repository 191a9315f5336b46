package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkTest
{
    private ServerSocket server;
    private Socket client;
    private DataInputStream in;
    private DataOutputStream out;

    @Before
    public void connect() throws Exception
    {
        TestDevice.start();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        NetworkManager.getInstance().connect("127.0.0.1:" + server.getLocalPort());
        client = server.accept();
        in = new DataInputStream(client.getInputStream());
        out = new DataOutputStream(client.getOutputStream());
    }

    @After
    public void close() throws Exception
    {
        client.close();
        server.close();
    }

    /** Reads one frame as "command:length". */
    private String frame() throws Exception
    {
        byte command = in.readByte();
        byte[] payload = new byte[in.readUnsignedShort()];
        in.readFully(payload);
        return command + ":" + payload.length;
    }

    /** Sends one frame from the server and waits until the client has read it. */
    private void serve(int command, byte[] payload) throws Exception
    {
        out.writeByte(command);
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
        Thread.sleep(200);
    }

    private static byte[] player(int id, String name, int x) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(id);
        data.writeUTF(name);
        data.writeByte(0);
        data.writeShort(x);
        data.writeShort(200);
        return bytes.toByteArray();
    }

    @Test
    public void loginJoinAddAndLeave() throws Exception
    {
        GameMidlet.player.userName = "an";
        RequestSender.getInstance().sendLoginDetails("an", "pw", "1.4.2");
        assertEquals("-2:15", frame());
        byte[] one = player(1, "an", 270);
        ByteArrayOutputStream join = new ByteArrayOutputStream();
        join.write(new byte[] {1, 0, 1, 14, 0, (byte) 200, 1});
        join.write(one);
        join.write(0);
        serve(50, join.toByteArray());
        TestDevice.step(1);
        assertTrue(GameCanvas.currentScreen instanceof ActionSender);
        assertEquals(1, GameMidlet.player.netId);
        serve(51, player(2, "binh", 300));
        TestDevice.step(1);
        assertEquals("binh", GameCanvas.nameOf(2));
        serve(53, new byte[] {0, 0, 0, 2});
        TestDevice.step(1);
        assertNull(GameConstants.findPlayer(2));
    }

    @Test
    public void everyRequestGoesOutAsOneFrame() throws Exception
    {
        RequestSender r = RequestSender.getInstance();
        r.sendCommandWithText((byte) 1, (byte) 2, "ab");
        r.sendCommand((byte) 1, (byte) 2);
        r.sendCommandWithFlag((byte) 1, (byte) 2, true);
        r.sendCommandWithInt((byte) 1, (byte) 2, 3);
        r.sendNamedCommand((byte) 1, (byte) 2, "ab");
        r.sendIndexCommand((byte) 1, (byte) 2, 3);
        r.sendCommandAlt((byte) 1, (byte) 2);
        r.sendByteText((byte) 1, "ab");
        r.sendClientType();
        r.sendRequestId(3);
        r.sendLoginDetails("a", "b", "c");
        r.sendByte(3);
        r.sendUserName("ab");
        r.sendCount(3);
        r.sendIdText(3, "ab");
        r.sendEmptyCommand();
        r.sendTwoStrings("a", "b");
        GameMidlet.player.addItem(new ItemRef((short) 3));
        r.sendItemList();
        r.sendShort(3);
        r.sendContainerId(3);
        r.sendUsingPart((short) 3);
        r.sendGetHandler(3);
        r.sendSoundData((byte) 3);
        r.sendShopRequest(3);
        PlayerRequestSender p = PlayerRequestSender.getInstance();
        p.sendFourBytes((byte) 1, (byte) 2, (byte) 3, (byte) 4);
        p.sendCommand((byte) 1, (byte) 2);
        p.sendEightBytes((byte) 1, (byte) 2, 3, 4, 5, 6, 7, 8);
        p.sendFlag((byte) 1, (byte) 2, true);
        ShopRequestSender s = ShopRequestSender.getInstance();
        s.sendBytes((byte) 1, (byte) 2, new byte[] {3, 4});
        s.sendCommand((byte) 1, (byte) 2);
        FarmNetwork f = FarmNetwork.getInstance();
        f.requestFarmInit();
        f.requestFarmPlot((short) 3);
        f.requestFarmSync();
        f.requestFarmRefresh();
        f.requestFarmStatus();
        f.harvest(3);
        f.requestFarmList();
        f.harvestPlot(3, 4, 5);
        f.useItem(3, 4, 5);
        f.waterPlot(3, 4);
        f.openLand(3, 4);
        f.removeWeed(3);
        f.fertilize(3, 4);
        f.pickUp(3, (byte) 4);
        f.sellCrop(3, 4);
        f.upgrade(3, 4);
        String[] expected = {"9:6", "15:2", "16:3", "19:6", "18:6", "11:6", "20:2", "72:5", "-1:1", "-17:1",
            "34:4", "-2:9", "61:1", "-30:4", "-20:4", "-6:8", "-23:0", "57:6", "-35:4", "-36:2", "-47:4",
            "-48:2", "-1:1", "-51:1", "-49:1",
            "21:4", "27:2", "22:8", "24:3", "21:5", "49:2",
            "51:0", "54:2", "55:0", "56:0", "60:0", "61:4", "63:0", "64:6", "65:6", "66:5", "70:5", "69:4",
            "74:5", "73:5", "72:5", "75:5"};
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals("frame " + i, expected[i], frame());
        }
    }

    @Test
    public void unknownAndCutShortPacketsAreDroppedOnTheGameThread() throws Exception
    {
        serve(99, new byte[] {1, 2});
        serve(-6, new byte[] {0, 0});
        serve(-6, new byte[] {0, 0, 0, 7, 0, 1, 'x', 0, 2, 'h', 'i'});
        int unread = MessageIndicator.getInstance().unreadCount;
        TestDevice.step(1);
        assertEquals(unread + 1, MessageIndicator.getInstance().unreadCount);
        assertNotNull(GameCanvas.overlays);
    }
}
