/*
 * Checks the wire format of the request senders against a loopback server. The first test calls
 * every send method of RequestSender, PlayerRequestSender, ShopRequestSender and FarmNetwork in
 * turn. It then reads the frames back with TestDevice.next as "command:payload-hex" and compares
 * them in order. The second test serves malformed frames to the network thread and checks that a
 * later well-formed frame is still handled. Each test opens its connection in connect and closes
 * it in close.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import main.GameMidlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkTest
{
    @Before
    public void connect() throws Exception
    {
        TestDevice.start();
        TestDevice.connect();
    }

    @After
    public void close() throws Exception
    {
        TestDevice.close();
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
        // Both items must be on the local player before sendItemList, so that its frame lists
        // them.
        GameMidlet.player.addItem(new ItemRef((short) 3));
        GameMidlet.player.addItem(new ItemRef((short) 4));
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
        // One "command:payload" token per expected frame, in the order the frames should arrive,
        // split on spaces. A frame with no payload shows as its command and a bare colon.
        String[] expected = ("9:010200026162 15:0102 16:010201 19:010200000003 18:010200026162 11:010200000003"
            + " 20:0102 72:0100026162 -1:00 -17:00 34:00000003 -2:000161000162000163 61:03 -30:00026162"
            + " -20:00000003 -6:0000000300026162 -23: 57:000161000162 -35:000200030004 -36:0003 -47:00000003"
            + " -48:0003 -1:03 -51:03 -49:03"
            + " 21:01020304 27:0102 22:0102070803040506 24:010201 21:0102020304 49:0102"
            + " 51: 54:0003 55: 56: 60: 61:00000003 63: 64:000000030405 65:000000030405 66:0000000304"
            + " 70:0000000304 69:00000003 74:0000000304 73:0000000304 72:0000000304 75:0000000304").split(" ");
        // The frames are read one by one, which checks their order as well as their bytes, and
        // "frame i" names the first mismatch. A missing frame makes next fail after the
        // five-second socket timeout instead of hanging.
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals("frame " + i, expected[i], TestDevice.next());
        }
    }

    /** A long unknown frame (length over 32767) and a cut-short one are dropped; the next is read. */
    @Test
    public void unknownLongAndCutShortPacketsAreDropped() throws Exception
    {
        // Taken before serving, so that only the change these three frames cause is measured.
        int unread = MessageIndicator.getInstance().unreadCount;
        StringBuffer zeros = new StringBuffer();
        // 33000 pairs of "00" give 33000 zero bytes. serve writes that count as the length, which
        // is over 32767, the largest signed short.
        for (int i = 0; i < 33000; i++)
        {
            zeros.append("00");
        }
        TestDevice.serve(99, zeros.toString());
        // A -6 frame whose two-byte payload is too short for its content.
        TestDevice.serve(-6, "0000");
        // Only this complete -6 frame should raise the unread count, by exactly one.
        TestDevice.serve(-6, "0000000700017800026869");
        assertEquals(unread + 1, MessageIndicator.getInstance().unreadCount);
    }
}
