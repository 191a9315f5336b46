/*
 * Runs the world screen. It keeps the players and effects in GameConstants, and the local player
 * stays the same GameMidlet.player object across joins. Methods named after packet ids apply
 * server changes to those lists, and send methods build and send the matching packets. Each update
 * steps players and effects and clamps the camera. handleInput turns taps into a chosen player
 * through choose, which also swaps the centre and right commands. The screen is the action behind
 * its own "Menu" command, whose perform builds the hub once and opens it in the popup menu.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The world screen: the map, the players and their bubbles and effects, the local player's
 * walking, and what the world says to the server. Its left soft key "Menu" opens the hub: the
 * other screens and the world's commands. A tap on another player chooses it: the centre command
 * then sends a request about it and "Trở về" (backCommand) drops the choice; with nobody chosen
 * the centre command (interactCommand, also a tap on the local player) opens the player's page.
 */
public final class ActionSender extends WorldScreen implements Action
{
    /**
     * Colours for type-0 cells, picked by mapColor & 3, so any value picks one of the four;
     * mapColor 6 gives index 2.
     */
    private static final int[] GROUND = {0x90c070, 0xd0c090, 0x80b0d0, 0xc0c0c0};
    private static ActionSender instance;
    /** The screens of the hub's first entries (chat, shop, farm, lobby), set as the hub opens. */
    public static Screen[] entries;
    /**
     * Set by onJoin.
     */
    public static int worldId;
    /** The map id of the last status (-38). */
    public static int mapId;
    /** The chosen player, the local player while no other is chosen. */
    public static PlayerSprite targetPlayer;
    /** The answer to the pending item offer (58), sent by confirm; null when none is pending. */
    public static Packet confirmResponse;
    /** The local player's values from packet 60, shown with TextLabels.statLabels. */
    public static int[] values = new int[0];
    /** 0 while the local player is the chosen one, 1 while another player is chosen. */
    public int mode;
    /**
     * Becomes the right command only while another player is chosen.
     */
    public Command backCommand;
    public Command interactCommand;
    private int mapColor;
    /**
     * Built on the first perform and reused after that, so its commands and sub-menus are made
     * only once.
     */
    private Vector hub;

    public static ActionSender getInstance()
    {
        if (instance == null)
        {
            instance = new ActionSender();
        }
        return instance;
    }

    private ActionSender()
    {
        // The screen is its own "Menu" action, so that key runs perform. The centre starts as
        // interactCommand, which fits mode 0.
        leftCommand = new Command("Menu", this);
        interactCommand = new Command("Bản thân", new DetailAction(this));
        backCommand = new Command("Trở về", new CancelAction(this));
        centerCommand = interactCommand;
    }

    /** Opens the hub in the popup menu. */
    public final void perform()
    {
        // entries is replaced on every opening, while the hub's first four commands, built once,
        // keep their indices 0 to 3, in the order of names.
        entries = new Screen[] {ChatPanel.getInstance(), ItemShop.getInstance(), FarmScreen.getInstance(), LobbyScreen.getInstance()};
        if (hub == null)
        {
            hub = new Vector();
            String[] names = {"Chat", "Cửa hàng", "Nông trại", "Phòng chơi"};
            for (int i = 0; i < names.length; i++)
            {
                hub.addElement(new Command(names[i], new ArrayIndexAction(this, i)));
            }
            // The same command object serves as the centre command, so both run the same
            // DetailAction.
            hub.addElement(interactCommand);
            Vector faces = new Vector();
            for (int i = 0; i < 4; i++)
            {
                // The faces use item sprites 4 to 7.
                faces.addElement(new DoubleSpriteMenuItem(this, ItemLookup.getSprite(i + 4).name, new SetPageAction(this, i), i));
            }
            hub.addElement(new Command("Biểu cảm", new SubMenu(faces)));
            Vector more = new Vector();
            more.addElement(new Command("Tủ đồ", new CreateOrEnterAction(this)));
            more.addElement(new Command("Lưu trang phục", new SaveAction(this)));
            more.addElement(new Command("Đồng bộ", new FlushAction(this)));
            more.addElement(new Command("Tải lại", new ReloadAction(this)));
            more.addElement(new Command("Kết nối lại", new RetryAction(this)));
            more.addElement(new Command("Hướng dẫn", new ShowDialogAction(this)));
            hub.addElement(new Command("Chức năng", new SubMenu(more)));
            hub.addElement(new Command("Cài đặt", new ShowPanelAction(this)));
        }
        // The hub always opens with its first entry highlighted.
        GameCanvas.menu.show(hub, 0);
    }

    /** Opens a list of commands in the popup menu. */
    private static final class SubMenu implements Action
    {
        private final Vector items;

        SubMenu(Vector items)
        {
            this.items = items;
        }

        public final void perform()
        {
            // Replaces the menu's items, so closing a sub-menu closes the whole menu rather than
            // going back to the hub.
            GameCanvas.menu.show(items, 0);
        }
    }

    /** A player as an entry of ShopMenu: drawn as it looks, with its level and money as lines. */
    private static final class PlayerEntry extends Command
    {
        private final PlayerSprite player;

        PlayerEntry(PlayerSprite player)
        {
            super(player.displayName, new DetailAction(getInstance()));
            this.player = player;
        }

        public final void paintIcon(Graphics g, int x, int y)
        {
            // Draws the player with an offset of 12, 34 from the row's corner.
            player.paintAt(g, x + 12, y + 34);
        }

        public final void onSelect()
        {
            // The lines change only while ShopMenu is shown; the first line from
            // DetailScreen.lines is skipped.
            if (ShopMenu.visible)
            {
                ShopMenu.clearLines();
                Vector lines = DetailScreen.lines(player);
                for (int i = 1; i < lines.size(); i++)
                {
                    ShopMenu.addLine((String) lines.elementAt(i));
                }
            }
        }
    }

    public static Command createPlayerEntry(PlayerSprite player)
    {
        return new PlayerEntry(player);
    }

    /** Opens a hub entry: the chat over the world, any other screen by itself. */
    public static void open(Screen entry)
    {
        // The chat opens over the world screen, which is passed to it, while every other entry
        // replaces the world.
        if (entry instanceof ChatPanel)
        {
            ((ChatPanel) entry).open(getInstance());
            // With another player chosen, the chat opens on the tab for that player.
            if (getInstance().mode == 1)
            {
                ((ChatPanel) entry).openPrivateChat(targetPlayer.netId, targetPlayer.displayName);
            }
        }
        else
        {
            entry.show();
        }
    }

    public final void onEnter()
    {
        // The scroller is disabled and hidden while the world shows.
        GameCanvas.scroller.enabled = false;
        GameCanvas.scroller.visible = false;
        // Mode 9 makes the local player report its place when a direction key is pressed.
        GameMidlet.mode = 9;
        super.onEnter();
    }

    /** Join (50): the world with these players; the one named as the logged-in user is the local player. */
    public final void onJoin(byte worldId, byte mapColor, Vector players)
    {
        ActionSender.worldId = worldId;
        this.mapColor = mapColor;
        GameConstants.players.removeAllElements();
        GameConstants.effects.removeAllElements();
        PlayerSprite me = GameMidlet.player;
        // The local player's state and action start from 0 in each world.
        me.state = 0;
        me.action = 0;
        for (int i = 0; i < players.size(); i++)
        {
            PlayerSprite p = (PlayerSprite) players.elementAt(i);
            // A case-insensitive match against the name connect stored. The server's values are
            // copied onto the existing local object, which is then added in place of the server's
            // copy, so GameMidlet.player stays the object in the list.
            if (p.displayName.toLowerCase().equals(me.userName))
            {
                me.netId = p.netId;
                me.setName(p.displayName);
                me.items = p.items;
                me.setX(p.posX);
                me.setY(p.posY);
                me.badgeIcon = p.badgeIcon;
                p = me;
            }
            addPlayer(p);
        }
        // The local player is added even when the server's list does not name it.
        if (!GameConstants.players.contains(me))
        {
            addPlayer(me);
        }
        // Starts with nobody else chosen; closing the dialog removes any wait shown for the join.
        choose(me);
        WorldScreen.inWorld = true;
        GameCanvas.closeDialog();
        show();
    }

    /** Empties the world before a new join. */
    public final void reset()
    {
        GameConstants.players.removeAllElements();
        GameConstants.effects.removeAllElements();
        // Bubbles are removed back to front, so each removal leaves the indices still to visit
        // unchanged.
        for (int i = GameCanvas.overlays.size() - 1; i >= 0; i--)
        {
            if (GameCanvas.overlays.elementAt(i) instanceof ChatBubble)
            {
                GameCanvas.overlays.removeElementAt(i);
            }
        }
        confirmResponse = null;
        WorldScreen.inWorld = false;
    }

    public final void addPlayer(PlayerSprite player)
    {
        if (player.items == null)
        {
            // Players with no item list get an empty one, so sortItems and later item changes
            // always have a list.
            player.items = new Vector();
        }
        player.sortItems();
        // A player with the same netId is removed first, so an update never leaves a duplicate;
        // the newest copy goes last and is drawn on top.
        int i = PlayerSprite.indexOfId(GameConstants.players, player.netId);
        if (i != -1)
        {
            GameConstants.players.removeElementAt(i);
        }
        GameConstants.players.addElement(player);
    }

    public static void removePlayer(int netId)
    {
        PlayerSprite player = GameConstants.findPlayer(netId);
        // The local player is never removed. When the chosen player leaves, the choice falls back
        // to the local player.
        if (player != null && player != GameMidlet.player)
        {
            GameConstants.players.removeElement(player);
            if (player == targetPlayer)
            {
                getInstance().choose(GameMidlet.player);
            }
        }
    }

    /** Another player's move (54), walked after the steps it has queued. */
    public static void movePlayer(int netId, short x, short y, byte facing)
    {
        PlayerSprite player = GameConstants.findPlayer(netId);
        if (player != null && player != GameMidlet.player)
        {
            // The local player's own moves are ignored; the others queue theirs as waypoints.
            player.pendingMoves.addElement(new Waypoint(x, y, facing));
        }
    }

    public static void setPlayerState(int netId, byte state)
    {
        PlayerSprite player = GameConstants.findPlayer(netId);
        if (player != null)
        {
            // The local player is not excluded here, unlike movePlayer.
            player.onCommand(state);
        }
    }

    /** A chat line (55) in a bubble over its player for 60 steps. */
    public static void showChat(int netId, String message)
    {
        PlayerSprite player = GameConstants.findPlayer(netId);
        if (player != null)
        {
            new ChatBubble().show(60, message, player);
        }
    }

    /**
     * Status (-38): a map with an effect shows the Effects screen; map -1 or effect 0 ends it. A
     * map other than -1 is also the world's map, whose rules PlayerSprite reads.
     */
    public static void updateStatus(short mapId, int effectType)
    {
        // The field keeps -1 when it comes, but GameConstants.mapId keeps the last real map. A
        // status (-1, 3) therefore ends the effect even though the effect is not 0.
        ActionSender.mapId = mapId;
        if (mapId != -1)
        {
            GameConstants.mapId = mapId;
        }
        if (mapId != -1 && effectType != 0)
        {
            Effects.getInstance().show();
        }
        else if (GameCanvas.currentScreen == Effects.getInstance())
        {
            GameCanvas.closeDialog();
            getInstance().show();
        }
    }

    /** The answer to refresh (60). */
    public final void setValues(int[] values)
    {
        ActionSender.values = values;
    }

    /** The name of an item: its own for type -1, else its sprite's. */
    private static String itemName(short type, String name)
    {
        SpriteDrawer sprite = ItemLookup.getSprite(type);
        // The packet's own name is used for type -1, and also when no sprite exists for the type.
        return type == -1 || sprite == null ? name : sprite.name;
    }

    /**
     * An item offer (58) from firstId to secondId: the menu offers to take it (confirm sends the
     * answer) or to refuse it (cancel).
     */
    public final void onItemData(int firstId, int secondId, short type, String name, int amount, byte count)
    {
        // The answer (firstId, secondId, type) is built now but sent only if confirm runs; amount
        // and count are used only in the menu label and the alert.
        Packet answer = new Packet((byte) 58);
        try
        {
            answer.writer().writeInt(firstId);
            answer.writer().writeInt(secondId);
            answer.writer().writeShort(type);
        }
        catch (IOException e)
        {
        }
        confirmResponse = answer;
        Vector menu = new Vector();
        menu.addElement(new Command(new StringBuffer("Nhận ").append(itemName(type, name)).append(" x").append(count).toString(), new ConfirmAction(this)));
        menu.addElement(new Command("Từ chối", new CancelAction(this)));
        GameCanvas.menu.show(menu, 0);
        // Shows the sender and the amount: 15000 appears as "15.000 xu".
        GameCanvas.showAlert(new StringBuffer(GameCanvas.nameOf(firstId)).append(": ").append(GameCanvas.formatMoney(amount)).append(" xu").toString());
    }

    /** An item given (59) by firstId to secondId, who wears it in place of the one in its slot. */
    public final void onItemUpdate(int firstId, int secondId, short type, String name)
    {
        PlayerSprite player = GameConstants.findPlayer(secondId);
        // Only a type with a known sprite is worn; -1 or an unknown type changes nothing but still
        // raises the alert.
        if (player != null && type != -1 && ItemLookup.getSprite(type) != null)
        {
            player.replaceItem(new ItemRef(type));
            player.sortItems();
        }
        GameCanvas.showAlert(new StringBuffer(GameCanvas.nameOf(firstId)).append(" > ").append(GameCanvas.nameOf(secondId)).append(": ").append(itemName(type, name)).toString());
    }

    public static void confirm(Packet response)
    {
        // A null response only clears the offer and closes the menu; cleanup follows the send.
        if (response != null)
        {
            NetworkManager.getInstance().send(response);
            response.cleanup();
        }
        confirmResponse = null;
        GameCanvas.closeMenu();
    }

    /** Drops the pending offer and the chosen player, and closes the menu. */
    public static void cancel()
    {
        confirmResponse = null;
        // Refusing also drops the chosen player, which resets the centre and right commands.
        getInstance().choose(GameMidlet.player);
        GameCanvas.closeMenu();
    }

    /** Makes a player the chosen one (targetPlayer) and sets the commands for it. */
    final void choose(PlayerSprite player)
    {
        boolean me = player == GameMidlet.player;
        targetPlayer = player;
        // With the local player, focusedPlayer is null, mode 0, the centre is interactCommand and
        // there is no right command. With another player, a new centre command labelled with its
        // shortName is made on each call, and the right command is back.
        GameConstants.focusedPlayer = me ? null : player;
        mode = me ? 0 : 1;
        centerCommand = me ? interactCommand : new Command(player.shortName, new ServerSendAction(this, player));
        rightCommand = me ? null : backCommand;
    }

    public static void showDetail()
    {
        DetailScreen.getInstance().show();
    }

    /** Back to the world. */
    public static void resume()
    {
        getInstance().show();
    }

    /** Sends the local player's outfit. */
    public static void save()
    {
        RequestSender.getInstance().sendItemList();
        GameCanvas.closeMenu();
    }

    /** Sells the item selected on the player's page; it is taken off. */
    public static void sell()
    {
        ItemRef item = DetailScreen.getInstance().selectedItem();
        if (item != null)
        {
            // The item's id goes to the server, and the item leaves the local list right away,
            // without waiting for an answer.
            RequestSender.getInstance().sendShort(item.id);
            GameMidlet.player.items.removeElement(item);
        }
    }

    /** Shows a face (item id 4 and up) on the local player. */
    public static void setPage(int face)
    {
        GameMidlet.player.setPose(face);
        GameCanvas.closeMenu();
    }

    /** Sends the local player's place and state, so that the others see it as it is. */
    public final void flush()
    {
        sendPosition(GameMidlet.player.posX, GameMidlet.player.posY, GameMidlet.player.facing);
        sendState(GameMidlet.player.state);
        GameCanvas.closeMenu();
    }

    /** Asks the server for the local player's values (answered by 60). */
    public final void refresh()
    {
        // The waiting dialog takes all keys until it is closed.
        GameCanvas.showWaiting();
        NetworkManager.getInstance().send(new Packet((byte) 60));
    }

    /** Reads the map and the item images again. */
    public final void reload()
    {
        GameConstants.loadMap();
        ItemLookup.reset();
        GameCanvas.closeMenu();
    }

    /** Connects and logs in again, as the login screen last did. */
    public final void retry()
    {
        GameCanvas.closeMenu();
        // The login uses whatever the login screen's fields hold now.
        LoginScreen.getInstance().submitLogin();
    }

    /** Opens a container of the player: content is its list of ShopMenu entries. */
    public final void openContainer(PlayerSprite player, Object content)
    {
        // A single tab named after the player, with a one-slot array for the second argument;
        // content must be a Vector.
        ShopMenu.getInstance().setTabs(new String[] {player.displayName}, new Vector[1], (Vector) content);
        ShopMenu.getInstance().show();
    }

    public static void sendPosition(int x, int y, byte facing)
    {
        Packet packet = new Packet((byte) 54);
        try
        {
            // Coordinates go out as 16-bit values and the facing as one byte, in that order.
            packet.writer().writeShort(x);
            packet.writer().writeShort(y);
            packet.writer().writeByte(facing);
        }
        catch (IOException e)
        {
        }
        NetworkManager.getInstance().send(packet);
        // The packet is cleaned up right after sending, so it is not reused.
        packet.cleanup();
    }

    public static void sendState(byte state)
    {
        Packet packet = new Packet((byte) 57);
        try
        {
            packet.writer().writeByte(state);
        }
        catch (IOException e)
        {
        }
        NetworkManager.getInstance().send(packet);
        packet.cleanup();
    }

    /** Names the partner of the local player's action to the server. */
    public static void sendTarget(PlayerSprite partner)
    {
        RequestSender.getInstance().sendRequestId(partner.netId);
    }

    /** Every player and effect takes its step; the camera follows the local player. */
    public final void update()
    {
        for (int i = GameConstants.players.size() - 1; i >= 0; i--)
        {
            ((PlayerSprite) GameConstants.players.elementAt(i)).update();
        }
        for (int i = GameConstants.effects.size() - 1; i >= 0; i--)
        {
            // Effects whose update returns false are removed. The loop runs back to front, so a
            // removal does not skip the next effect.
            if (!((Projectile) GameConstants.effects.elementAt(i)).update())
            {
                GameConstants.effects.removeElementAt(i);
            }
        }
        // The camera centres on the local player, clamped to the map's 24 px cells. With a 960 px
        // map and a 240 px screen, x 100 gives -20, clamped to 0, and x 900 gives 780, clamped to
        // 720. Only x also sets targetX.
        Camera.x = Camera.targetX = Math.max(0, Math.min(GameMidlet.player.posX - GameCanvas.centerX, GameConstants.mapWidth * 24 - GameCanvas.screenWidth));
        Camera.y = Math.max(0, Math.min(GameMidlet.player.posY - GameCanvas.centerY, GameConstants.mapHeight * 24 - GameCanvas.screenHeight));
    }

    /**
     * Soft-key taps first; then a tap on another player chooses it, a released direction key
     * reports the local player's place, and the local player takes the keys and taps.
     */
    public final void handleInput()
    {
        super.handleInput();
        // The tap box is 20 px wide and 30 px tall above the player's position. Clearing
        // pointerPressed ends the loop and keeps the local player's handleInput from also reacting
        // to the tap.
        for (int i = 0; GameCanvas.pointerPressed && i < GameConstants.players.size(); i++)
        {
            PlayerSprite p = (PlayerSprite) GameConstants.players.elementAt(i);
            if (p != GameMidlet.player && GameCanvas.isPointerIn(p.posX - 10 - Camera.x, p.posY - 30 - Camera.y, 20, 30))
            {
                choose(p);
                GameCanvas.pointerPressed = false;
            }
        }
        PlayerSprite me = GameMidlet.player;
        // Indices 2, 4, 6 and 8 are the direction keys, so releasing any of them reports where the
        // local player stopped.
        if (GameCanvas.keyUp[2] || GameCanvas.keyUp[4] || GameCanvas.keyUp[6] || GameCanvas.keyUp[8])
        {
            sendPosition(me.posX, me.posY, me.facing);
        }
        me.handleInput();
    }

    public final void paint(Graphics g)
    {
        // The world is drawn first, so the base screen's parts land on top of it.
        paintWorld(g);
        super.paint(g);
    }

    /** The map's cells, guide labels, players and effects as the camera sees them. */
    final void paintWorld(Graphics g)
    {
        g.translate(-Camera.x, -Camera.y);
        // Only visible cells are drawn. With Camera.y 50 on a 320 px screen, rows run from 50 / 24
        // = 2 while row * 24 < 370, so rows 2 to 15.
        for (int row = Camera.y / 24; row < GameConstants.mapHeight && row * 24 < Camera.y + GameCanvas.screenHeight; row++)
        {
            for (int col = Camera.x / 24; col < GameConstants.mapWidth && col * 24 < Camera.x + GameCanvas.screenWidth; col++)
            {
                int type = GameConstants.tileTypes[row * GameConstants.mapWidth + col];
                // Type 0 is ground in the map's colour and type 1 is the wall colour (the type
                // CollisionMap treats as solid); 39 and every other type get their own fixed
                // colours.
                g.setColor(type == 0 ? GROUND[mapColor & 3] : (type == 1 ? 0x605040 : (type == 39 ? 0xa0a0b0 : 0xc08040)));
                g.fillRect(col * 24, row * 24, 24, 24);
            }
        }
        for (int i = 0; i < GameConstants.labels.size(); i++)
        {
            ((HoverLabel) GameConstants.labels.elementAt(i)).paint(g);
        }
        for (int i = 0; i < GameConstants.players.size(); i++)
        {
            ((PlayerSprite) GameConstants.players.elementAt(i)).paint(g);
        }
        for (int i = 0; i < GameConstants.effects.size(); i++)
        {
            ((Projectile) GameConstants.effects.elementAt(i)).paint(g);
        }
        // Undoes the camera translation, so super.paint draws in screen coordinates.
        g.translate(Camera.x, Camera.y);
    }
}
