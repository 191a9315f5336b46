/*
 * Exercises the world screen, ActionSender's instance, as packets, keys and taps drive it. setUp
 * starts the device and resets session data, game state, map and both options. It then connects
 * the loopback server and feeds JOIN, so every test begins with the local player and "Binh" in
 * world 1. Tests check packet handling, what the world paints, walking and collisions, actions
 * between players, menus and item offers, and read sent frames with TestDevice.next. painted
 * renders one frame off-screen and scans its pixels, while hold keeps a key down over several
 * steps.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.*;

/** The world screen as packets, keys and taps drive it, a loopback socket standing in for the server. */
public class WorldTest
{
    /** World 1, colour 0, spawn, then "An" (1) wearing items 2 and 0 at 270,200 and "Binh" (2) with badge 0 at 300,200. */
    private static final String JOIN = "01000000000002" + "000000010002416e0200020000010e00c8ff" + "00000002000442696e6800012c00c800";
    /**
     * The world screen, the local player and Binh, all set in setUp. binh keeps its sprite even
     * after a packet removes player 2 from the list.
     */
    private ActionSender world;
    private PlayerSprite me;
    private PlayerSprite binh;

    @Before
    public void setUp() throws Exception
    {
        TestDevice.start();
        SessionData.reset();
        // State 0 and a reloaded map undo changes a test may leave behind, such as gameState 16 or
        // an edited tileTypes entry.
        GameConstants.gameState = 0;
        GameConstants.loadMap();
        // Both options go to 0. At 0 names and guide labels are painted, and
        // settingsHideNamesAndGuideLabels sets options[1] to 1 to hide them.
        HeroHolder.getInstance().options[0] = HeroHolder.getInstance().options[1] = 0;
        TestDevice.connect();
        world = ActionSender.getInstance();
        me = GameMidlet.player;
        me.userName = "an";
        TestDevice.feed(50, JOIN);
        binh = GameConstants.findPlayer(2);
    }

    @After
    public void tearDown() throws Exception
    {
        TestDevice.close();
    }

    /**
     * The key stays down for the given steps and then goes up with one more step. The player moves
     * on every step while the key is down.
     */
    private static void hold(int key, int steps)
    {
        GameCanvas.post(0, key, 0);
        TestDevice.step(steps);
        GameCanvas.post(1, key, 0);
        TestDevice.step(1);
    }

    /** A tap on a player's sprite, 10 px above its feet. */
    private static void tap(PlayerSprite p)
    {
        // Screen coordinates are world coordinates minus the camera. Ten pixels above the feet
        // lands inside the sprite.
        TestDevice.tap(p.posX - Camera.x, p.posY - 10 - Camera.y);
    }

    /** Whether a world frame has a pixel of that colour (names are black, guide labels yellow). */
    private static boolean painted(int color)
    {
        // The world is painted into a screen-sized image. The mask drops the alpha byte, so 0
        // matches opaque black.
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
        assertEquals(300, binh.posX);
        // The camera puts the player at centerX but stays between 0 and 480 - screenWidth. With a
        // screen 240 wide and centerX 120, 270 - 120 = 150, under the cap of 240.
        assertEquals(Math.max(0, Math.min(270 - GameCanvas.centerX, 480 - GameCanvas.screenWidth)), Camera.x);
        assertTrue(painted(0));
        // A chat packet 55 for player 2 adds a ChatBubble as the last overlay.
        TestDevice.feed(55, "00000002000161");
        ChatBubble bubble = (ChatBubble) GameCanvas.overlays.lastElement();
        assertSame(binh, bubble.target);
        GameConstants.gameState = 16;
        // Feeding JOIN again while gameState is 16 clears the in-game overlays, the bubble among
        // them.
        TestDevice.feed(50, JOIN);
        assertFalse(GameCanvas.overlays.contains(bubble));
    }

    @Test
    public void packetsAddRemoveMoveTalkAndSetStates() throws Exception
    {
        // "Cu" (3) wearing item 2 at 100,180.
        TestDevice.feed(51, "0000000300024375010002006400b4");
        PlayerSprite cu = GameConstants.findPlayer(3);
        assertEquals("Cu", cu.displayName);
        assertEquals(100, cu.posX);
        assertEquals(180, cu.posY);
        TestDevice.feed(53, "00000003");
        assertNull(GameConstants.findPlayer(3));
        // A remove packet with the local player's own id leaves that player in the list.
        TestDevice.feed(53, "00000001");
        assertTrue(GameConstants.players.contains(me));
        // Binh walks to 330,200, and takes state 3 only there.
        TestDevice.feed(54, "00000002014a00c802");
        // A state that arrives while Binh walks is held: he stays in state 1 until he reaches 330,
        // and only then takes 3.
        TestDevice.feed(57, "0000000203");
        assertEquals(1, binh.state);
        TestDevice.step(12);
        // After twelve steps he is within one step's movement of the target.
        assertTrue(Math.abs(330 - binh.posX) < binh.moveSpeed);
        assertEquals(3, binh.state);
        TestDevice.feed(57, "0000000103");
        assertEquals(3, me.state);
        TestDevice.feed(55, "00000002000378696e");
        ChatBubble bubble = (ChatBubble) GameCanvas.overlays.lastElement();
        assertSame(binh, bubble.target);
        // The bubble lasts 59 steps, counting the feed's own step, and is gone on the 60th.
        TestDevice.step(58);
        assertTrue(GameCanvas.overlays.contains(bubble));
        TestDevice.step(1);
        assertFalse(GameCanvas.overlays.contains(bubble));
    }

    @Test
    public void statusShowsEffectsAndMapThirteenHidesNames() throws Exception
    {
        assertTrue(painted(0));
        // Map 13 with effect 5, then map -1.
        TestDevice.feed(-38, "000d00000005");
        // A status with an effect opens the Effects screen. The back key then sends -1 and waits
        // for a status of "ffff", which closes the dialog and returns to the world.
        assertSame(Effects.getInstance(), GameCanvas.currentScreen);
        TestDevice.key(-7);
        assertEquals("08", TestDevice.next(-1));
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        TestDevice.feed(-38, "ffff");
        assertSame(world, GameCanvas.currentScreen);
        assertNull(TestDevice.dialog());
        assertEquals(13, GameConstants.mapId);
        // Names paint in black, so no black pixel shows that map 13 hides them.
        assertFalse(painted(0));
    }

    @Test
    public void tappedPlayerIsAskedForUntilDroppedOrGone() throws Exception
    {
        TestDevice.feed(-38, "000500000000");
        // A tap on Binh makes him targetPlayer. Select then sends command 11 about him.
        tap(binh);
        assertSame(binh, ActionSender.targetPlayer);
        TestDevice.key(-5);
        assertEquals("010500000002", TestDevice.next(11));
        // The back key drops the target to the local player and restores interactCommand on the
        // centre key.
        TestDevice.key(-7);
        assertSame(me, ActionSender.targetPlayer);
        assertSame(world.interactCommand, world.centerCommand);
        tap(binh);
        // Removing the tapped player drops the target in the same way.
        TestDevice.feed(53, "00000002");
        assertSame(me, ActionSender.targetPlayer);
        assertSame(world.interactCommand, world.centerCommand);
    }

    @Test
    public void ownPageRefreshesValuesAndSells() throws Exception
    {
        // Select with no other player chosen opens the local player's own page. A tap on the local
        // player does the same.
        TestDevice.key(-5);
        assertSame(DetailScreen.getInstance(), GameCanvas.currentScreen);
        TestDevice.key(-7);
        assertSame(world, GameCanvas.currentScreen);
        tap(me);
        assertSame(DetailScreen.getInstance(), GameCanvas.currentScreen);
        // On the page, select sends an empty 60 and waits. The served 60 reply closes the wait and
        // puts the values into the page's lines.
        TestDevice.key(-5);
        assertEquals("Vui lòng chờ...", TestDevice.dialog());
        assertEquals("", TestDevice.next(60));
        // Two values, 7 and 9.
        TestDevice.serve(60, "020709");
        assertNull(TestDevice.dialog());
        assertTrue(DetailScreen.lines(me).toString().endsWith("T.Thiện: 7, G.Rối: 9]"));
        // Down then the left soft key sells the highlighted item with -36, so two items become
        // one.
        TestDevice.key(-2);
        TestDevice.key(-6);
        assertEquals("0002", TestDevice.next(-36));
        assertEquals(1, me.items.size());
    }

    @Test
    public void localPlayerWalksToKeysAndTapsStopsAtWallsSitsAndSlides() throws Exception
    {
        // Each report (54) is x, y, facing: as the key goes down at 270, as it goes up at 302.
        hold(-4, 8);
        // The 8 held steps move the player 32 px, from 270 to 302.
        assertEquals(302, me.posX);
        assertEquals("010e00c800", TestDevice.next(54));
        assertEquals("012e00c800", TestDevice.next(54));
        // A tap on a world point makes the player walk there, here 80 px in 14 steps, with one
        // report on arrival.
        TestDevice.tap(350 - Camera.x, 200 - Camera.y);
        TestDevice.step(14);
        assertEquals(350, me.posX);
        assertEquals("015e00c800", TestDevice.next(54));
        // Walking up from 60,40 stops at y 25, short of the full walk, against the map's blocking
        // tiles.
        me.setX(60);
        me.setY(40);
        hold(-1, 10);
        assertEquals(25, me.posY);
        // Walking up from 80,84 reaches a seat. x snaps from 80 to 84, the state becomes 2 and a
        // 57 frame reports it.
        me.setX(80);
        me.setY(84);
        hold(-1, 10);
        assertEquals(2, me.state);
        assertEquals(84, me.posX);
        assertEquals("02", TestDevice.next(57));
        me.state = 0;
        me.setX(180);
        me.setY(156);
        // Twenty steps up from 180,156 end with both x and y smaller, so the player slid along the
        // obstacle instead of stopping.
        hold(-1, 20);
        assertTrue(me.posX < 168 && me.posY < 144);
    }

    @Test
    public void actionsBetweenPlayersRewardFlyAndSend() throws Exception
    {
        // Each action is set on a sprite directly and handled on the next step. Action -3 from
        // Binh to the local player gives 100 to money[0].
        binh.action = -3;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        assertEquals(100, me.money[0]);
        binh.action = -2;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        // Action -2 launches a Projectile, which is removed after Projectile.STEPS steps.
        assertTrue(GameConstants.effects.elementAt(0) instanceof Projectile);
        TestDevice.step(Projectile.STEPS);
        assertEquals(0, GameConstants.effects.size());
        binh.action = 11;
        binh.targetId = 2;
        binh.partnerId = 1;
        TestDevice.step(1);
        assertTrue(GameConstants.effects.elementAt(0) instanceof Missile);
        // The local player's own action 9 goes out as a 57 frame and as a 34 frame carrying the
        // partner id.
        me.action = 9;
        me.targetId = 1;
        me.partnerId = 2;
        TestDevice.step(1);
        assertEquals("09", TestDevice.next(57));
        assertEquals("00000002", TestDevice.next(34));
    }

    @Test
    public void settingsHideNamesAndGuideLabels()
    {
        // At 100,100 a yellow guide label is in view, which gives the hiding check something to
        // lose.
        me.setX(100);
        me.setY(100);
        TestDevice.step(1);
        assertTrue(painted(0xffff00));
        TestDevice.key(-6);
        TestDevice.choose("Cài đặt");
        TestDevice.key(-5);
        assertEquals("Tên: ẩn", ((Command) GameCanvas.selection).label);
        TestDevice.key(-2);
        // The second row of the settings sets options[1] to 1. After that neither black names nor
        // yellow labels are painted.
        TestDevice.key(-5);
        assertEquals(1, HeroHolder.getInstance().options[1]);
        assertFalse(painted(0));
        assertFalse(painted(0xffff00));
        // The chosen player's name still shows.
        binh.setX(150);
        TestDevice.key(-7);
        tap(binh);
        assertTrue(painted(0));
    }

    @Test
    public void worldMenuCommandsDoTheirWork() throws Exception
    {
        // "Đồng bộ" sends the position report 54 and the state 57 as the next two frames.
        TestDevice.key(-6);
        TestDevice.choose("Chức năng");
        TestDevice.choose("Đồng bộ");
        assertEquals("54:010e00c800", TestDevice.next());
        assertEquals("57:00", TestDevice.next());
        TestDevice.key(-6);
        TestDevice.choose("Phòng chơi");
        assertSame(LobbyScreen.getInstance(), GameCanvas.currentScreen);
        world.show();
        TestDevice.key(-6);
        TestDevice.choose("Biểu cảm");
        TestDevice.choose("Vui");
        assertEquals(5, me.poseId);
        TestDevice.key(-6);
        TestDevice.choose("Chức năng");
        TestDevice.choose("Tủ đồ");
        assertEquals("00000001", TestDevice.next(-47));
        TestDevice.choose("Lưu trang phục");
        assertEquals("000200000002", TestDevice.next(-35));
        // Editing one tile type shows that "Tải lại" reloads the map data, which puts the value
        // back to 38.
        GameConstants.tileTypes[43] = 50;
        TestDevice.key(-6);
        TestDevice.choose("Chức năng");
        TestDevice.choose("Tải lại");
        assertEquals(38, GameConstants.tileTypes[43]);
    }

    @Test
    public void itemOffersAreConfirmedOrRefusedAndGiftsWorn() throws Exception
    {
        // Binh (2) offers An (1) item 2 (xanh) and 500 xu, once.
        String offer = "00000002000000010002000001f401";
        TestDevice.feed(58, offer);
        // The offer opens a menu headed by its accept entry and adds the AlertOverlay.
        assertEquals("Nhận xanh x1", ((Command) GameCanvas.selection).label);
        assertTrue(GameCanvas.overlays.contains(AlertOverlay.getInstance()));
        TestDevice.key(-5);
        // The accept frame repeats the offer's first ten bytes.
        assertEquals("00000002000000010002", TestDevice.next(58));
        assertFalse(GameCanvas.menu.visible);
        TestDevice.feed(58, offer);
        // Two taps on the menu's last row: the first highlights it, the second runs it.
        int y = GameCanvas.screenHeight - Screen.softKeyHeight - 6;
        TestDevice.tap(10, y);
        assertEquals("Từ chối", ((Command) GameCanvas.selection).label);
        TestDevice.tap(10, y);
        assertFalse(GameCanvas.menu.visible);
        // Nothing goes out for the refusal: the next frame is the page's "Cập nhật".
        TestDevice.key(-5);
        TestDevice.key(-5);
        assertEquals("60:", TestDevice.next());
        TestDevice.feed(59, "00000002000000010003");
        assertEquals(3, ((ItemRef) me.items.lastElement()).id);
        assertEquals(2, me.items.size());
    }

    @Test
    public void playerSpriteRulesWithItemData()
    {
        // setHp works out level and percent from the hit points alone: 250 gives level 2 at 75.
        PlayerSprite p = new PlayerSprite();
        p.setHp(250);
        assertEquals(2, p.level);
        assertEquals(75, p.levelPercent);
        // A nine-letter name is cut to its first six letters plus "..", while the seven-letter one
        // is kept whole.
        p.setName("Alexander");
        assertEquals("Alexan..", p.shortName);
        p.setName("Seven77");
        assertEquals("Seven77", p.shortName);
        p.addItem(new ItemRef((short) 9));
        p.addItem(new ItemRef((short) 2));
        p.addItem(new ItemRef((short) 0));
        // sortItems orders by id, so 9, 2, 0 become 0, 2, 9.
        p.sortItems();
        assertEquals(0, ((ItemRef) p.items.elementAt(0)).id);
        assertEquals(9, ((ItemRef) p.items.elementAt(2)).id);
        // replaceItem keeps the count at three and puts the new item last.
        p.replaceItem(new ItemRef((short) 3));
        assertEquals(3, p.items.size());
        assertEquals(3, ((ItemRef) p.items.lastElement()).id);
    }
}
