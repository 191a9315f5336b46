/*
 * Drives the chat panel end to end through TestDevice. Each test starts a fresh session, connects
 * the loopback server, resets the ChatPanel singleton by reflection and feeds a world-join packet,
 * so the world screen is current. The tests then press raw keys, tap and type, and check the
 * panel's tabs and lines, the header marks, the overlays and the payloads sent back to the server.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;

/** The chat panel over the world, with a loopback socket as the server. */
public class ChatTest
{
    private ChatPanel panel;
    private Screen world;

    @Before
    public void setUp() throws Exception
    {
        TestDevice.start();
        SessionData.reset();
        GameMidlet.player.userName = "me";
        TestDevice.connect();
        // Clearing the private singleton gives each test a new panel, with no tabs left over from
        // earlier tests.
        Field f = ChatPanel.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        panel = ChatPanel.getInstance();
        // Reset by hand because the indicator is a singleton that outlives each test.
        MessageIndicator.getInstance().unreadCount = 0;
        // World 0 with "me" (1) at 100,100.
        TestDevice.feed(50, "00000064006401" + "0000000100026d65000064006400");
        world = ActionSender.getInstance();
        // Confirms that the join packet has switched to the world screen before any test sends
        // keys.
        assertSame(world, GameCanvas.currentScreen);
    }

    @After
    public void tearDown() throws Exception
    {
        TestDevice.close();
    }

    /** The hub menu's first entry, "Chat". */
    private static void openChat()
    {
        // -6 opens the hub menu with Chat highlighted first, and -5 runs it, as the first test
        // checks.
        TestDevice.key(-6);
        TestDevice.key(-5);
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
    public void tappedPlayersChatSendsTypedTextOnly() throws Exception
    {
        // "bob" (7) at 120,100.
        TestDevice.feed(51, "000000070003626f620000780064");
        // Taps the world point 120,90, ten pixels above the position fed for bob, turned into
        // screen coordinates by subtracting the camera.
        TestDevice.tap(120 - Camera.x, 90 - Camera.y);
        openChat();
        assertSame(panel, GameCanvas.currentScreen);
        assertEquals("bob", active().label);
        assertEquals("Bắt đầu chat với bob", active().lines.elementAt(0));
        // The first -5 starts input and the second sends it; only the typed text goes out, not the
        // greeting line.
        TestDevice.key(-5);
        TestDevice.type("hi");
        TestDevice.key(-5);
        assertEquals("0000000700026869", TestDevice.next(-6));
        assertEquals("me: hi", active().lines.lastElement());
        // Exactly two lines: the opening notice and the echo of the sent message.
        assertEquals(2, active().lines.size());
    }

    @Test
    public void messagesWhileAwayAreCountedAndMarked() throws Exception
    {
        // "ann" (9), "tom" (8) and "ann" again, each saying "m".
        TestDevice.serve(-6, "000000090003616e6e00016d");
        TestDevice.serve(-6, "000000080003746f6d00016d");
        TestDevice.serve(-6, "000000090003616e6e00016d");
        Overlay indicator = MessageIndicator.getInstance();
        // Three messages count as three unread even though two come from the same sender.
        assertEquals(3, MessageIndicator.getInstance().unreadCount);
        // The indicator is added to the overlays once, not once per message.
        assertTrue(GameCanvas.overlays.contains(indicator) && GameCanvas.overlays.indexOf(indicator) == GameCanvas.overlays.lastIndexOf(indicator));
        openChat();
        assertFalse(GameCanvas.overlays.contains(indicator));
        assertEquals(0, MessageIndicator.getInstance().unreadCount);
        // Opening lands on tom's tab, the last one created; ann's two messages share tab 1, which
        // stays marked, while the active tab 2 carries no mark.
        assertEquals("tom", active().label);
        assertEquals(2, panel.getTab(1).lines.size());
        assertEquals(4, TabHeader.getInstance().marks[1]);
        assertEquals(0, TabHeader.getInstance().marks[2]);
        TestDevice.type("ok");
        TestDevice.key(-5);
        assertEquals("0000000800026f6b", TestDevice.next(-6));
    }

    @Test
    public void tabsSwitchKeepDraftsAndScroll() throws Exception
    {
        for (int i = 0; i < 30; i++)
        {
            // Thirty inbox lines make the inbox tab long enough to scroll.
            panel.addInboxMessage("tin " + i);
        }
        // "a" (5) says "b": a tab for it.
        TestDevice.feed(-6, "00000005000161000162");
        GameCanvas.showAlert("x");
        openChat();
        // Opening the panel removes an alert that was showing.
        assertFalse(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        TestDevice.type("xy");
        // Leaves the panel with the draft xy typed on tab a; the fire on that tab further down
        // checks that the draft survived.
        TestDevice.key(-6);
        openChat();
        TestDevice.key(-4);
        assertEquals(0, panel.activeIndex);
        int last = active().first;
        // The posted events around three loop steps must move the inbox's first shown line back by
        // exactly 3.
        GameCanvas.post(0, -1, 0);
        TestDevice.step(3);
        GameCanvas.post(1, -1, 0);
        assertEquals(last - 3, active().first);
        TestDevice.key(-3);
        TestDevice.key(-5);
        // Fire on tab a sends the draft typed before leaving, so drafts survive both the panel
        // closing and tab switches.
        assertEquals("0000000500027879", TestDevice.next(-6));
        panel.removeTab(active());
        assertEquals(0, panel.activeIndex);
        // With only the inbox left, it becomes the active tab and has no centre command.
        assertNull(panel.centerCommand);
    }
}
