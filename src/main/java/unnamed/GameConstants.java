/*
 * Keeps the world's shared state as static fields, loaded once when the class is first used: the
 * static block reads the shadow and marker images and then calls loadMap, which fills mapWidth,
 * mapHeight, tileTypes, tileData and labels from /world.txt. The lookups turn a world point in
 * pixels into a cell index or tile type by dividing by the 24 px cell size. players, effects and
 * focusedPlayer are filled and read elsewhere, and findPlayer searches players by network id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The world's state: the map of 24 px cells read from /world.txt, the players in it, the flying
 * effects and the world's images.
 */
public final class GameConstants
{
    public static int mapId;
    public static int mapWidth;
    public static int mapHeight;
    /** Per cell, row by row: 0 floor, 1 wall, 35, 38 and 40 seats, 50 a taken seat, 39 slide. */
    public static byte[] tileTypes;
    /** Per cell: 80 marks a seat that turns back into type 35 when it is left. */
    public static byte[] tileData;
    /** Guide labels (HoverLabel) of the map. */
    public static Vector labels = new Vector();
    /** PlayerSprites in the world, the local player among them. */
    public static Vector players = new Vector();
    /** Projectiles and Missiles in flight. */
    public static Vector effects = new Vector();
    /** The chosen player, whose name shows even while names are hidden. */
    public static PlayerSprite focusedPlayer;
    public static int gameState;
    public static Image shadowImage;
    public static Image markerImage;

    /**
     * The archive is opened, read and closed before loadMap runs, so the images never depend on
     * the map data.
     */
    static
    {
        Assets.open("/main.av");
        shadowImage = Assets.getImage("shadow");
        markerImage = Assets.getImage("marker");
        Assets.close();
        loadMap();
    }

    /**
     * Reads /world.txt: "map|ID|COLUMNS|ROWS", "key|CHAR|TYPE|DATA" per cell character, one
     * "row|CELLS" line per map row, and "label|X|Y|TEXT" per guide label.
     */
    public static void loadMap()
    {
        // Each element is one line of the file, split into its '|' fields.
        Vector lines = ShopMenu.readData("/world.txt");
        Vector rows = new Vector();
        labels.removeAllElements();
        String keys = "";
        // A line holds at most one key, so one slot per line is always enough room.
        byte[] types = new byte[lines.size()];
        byte[] data = new byte[lines.size()];
        for (int i = 0; i < lines.size(); i++)
        {
            String[] f = (String[]) lines.elementAt(i);
            if (f[0].equals("map"))
            {
                mapId = Integer.parseInt(f[1]);
                mapWidth = Integer.parseInt(f[2]);
                mapHeight = Integer.parseInt(f[3]);
            }
            else if (f[0].equals("key"))
            {
                // A key's slot is its character's position in keys, so indexOf on a cell character
                // later finds its type and data.
                types[keys.length()] = (byte) Integer.parseInt(f[2]);
                data[keys.length()] = (byte) Integer.parseInt(f[3]);
                keys = new StringBuffer(keys).append(f[1]).toString();
            }
            else if (f[0].equals("row"))
            {
                rows.addElement(f[1]);
            }
            else
            {
                // Any line whose first field is not map, key or row is read as a label.
                labels.addElement(new HoverLabel(f[3], Integer.parseInt(f[1]), Integer.parseInt(f[2])));
            }
        }
        // The map line must come before this point, since mapWidth and mapHeight size both arrays.
        tileTypes = new byte[mapWidth * mapHeight];
        tileData = new byte[mapWidth * mapHeight];
        for (int i = 0; i < tileTypes.length; i++)
        {
            // Cell i lies in row i / mapWidth at column i % mapWidth: with mapWidth 10, cell 27 is
            // row 2, column 7. Every character in the rows needs a key line.
            int k = keys.indexOf(((String) rows.elementAt(i / mapWidth)).charAt(i % mapWidth));
            tileTypes[i] = types[k];
            tileData[i] = data[k];
        }
    }

    /** The cell index at a world point, or -1 outside the map. */
    public static int tileIndexAt(int x, int y)
    {
        // The bounds are in pixels, 24 per cell.
        if (x < 0 || y < 0 || x >= mapWidth * 24 || y >= mapHeight * 24)
        {
            return -1;
        }
        // With mapWidth 10, the point (50, 30) lies in row 1, column 2, so its index is 1 * 10 + 2
        // = 12.
        return y / 24 * mapWidth + x / 24;
    }

    /** The tile type at a world point, or -1 outside the map. */
    public static int tileAt(int x, int y)
    {
        int index = tileIndexAt(x, y);
        return index == -1 ? -1 : tileTypes[index];
    }

    /** The column and row of the cell at a world point. */
    public static Waypoint cellAt(int x, int y)
    {
        // Nothing checks the bounds here, and the third value is always 0.
        return new Waypoint(x / 24, y / 24, 0);
    }

    /**
     * Returns null when no player in the world has this network id.
     */
    public static PlayerSprite findPlayer(int netId)
    {
        int i = PlayerSprite.indexOfId(players, netId);
        return i == -1 ? null : (PlayerSprite) players.elementAt(i);
    }
}
