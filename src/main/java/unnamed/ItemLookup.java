/*
 * Parses /items.txt once, in the static block, into three tables. The tables are frame regions
 * indexed by frame id, item sprites indexed by item id, and image file names indexed by image id.
 * An item's frames are image * 12 + k, so a sprite reaches its region and then, through the
 * region's imageId, the image that get() loads lazily and caches. shownLayers keeps the "always"
 * layers so isAlwaysShown can test membership, and reset() empties the image cache.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The items players wear, read from /items.txt: their sprites (SpriteDrawer, by item id), the
 * frame regions of their images, and the images themselves, loaded from /item.av when first
 * drawn.
 */
public final class ItemLookup
{
    /** An image of ItemLookup, by image id. */
    public static final class Entry
    {
        public Image image;
    }

    /**
     * Frame id image * 12 + k equals the index here only when the image lines come in id order
     * from 0 with no gaps.
     */
    public static FrameRegion[] regions;
    private static SpriteDrawer[] sprites;
    private static String[] files;
    /**
     * Each layer is wrapped in spaces so that a search matches whole numbers only.
     */
    private static String shownLayers = "";
    private static Hashtable images = new Hashtable();

    static
    {
        Vector lines = ShopMenu.readData("/items.txt");
        Vector regionList = new Vector();
        Vector spriteList = new Vector();
        // Sized by line count, so every image id has to be less than the number of lines in the
        // file.
        files = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++)
        {
            String[] f = (String[]) lines.elementAt(i);
            if (f[0].equals("image"))
            {
                // Twelve frames, stacked down the image: regions id * 12 to id * 12 + 11.
                int id = Integer.parseInt(f[1]);
                files[id] = f[2];
                for (int k = 0; k < 12; k++)
                {
                    FrameRegion r = new FrameRegion();
                    r.imageId = (short) id;
                    r.width = Integer.parseInt(f[3]);
                    r.height = Integer.parseInt(f[4]);
                    // srcX stays 0. With height 30, frame 3 starts at srcY 90.
                    r.srcY = k * r.height;
                    regionList.addElement(r);
                }
            }
            else if (f[0].equals("always"))
            {
                for (int k = 1; k < f.length; k++)
                {
                    // "always|2|5" gives " 2  5 ".
                    shownLayers = new StringBuffer(shownLayers).append(' ').append(f[k]).append(' ').toString();
                }
            }
            else if (f[0].equals("item"))
            {
                SpriteDrawer s = new SpriteDrawer();
                s.itemId = Integer.parseInt(f[1]);
                s.layer = (byte) Integer.parseInt(f[2]);
                s.level = (byte) Integer.parseInt(f[3]);
                // prices[0] is the cost in xu and prices[1] in lượng, and 0 means it cannot be
                // bought that way.
                s.prices = new int[] {Integer.parseInt(f[4]), Integer.parseInt(f[5])};
                int image = Integer.parseInt(f[6]);
                s.frameIds = new short[12];
                s.offsetX = new byte[12];
                s.offsetY = new byte[12];
                for (int k = 0; k < 12; k++)
                {
                    // The item uses all twelve frames of its image: image 4 gives frames 48 to 59.
                    s.frameIds[k] = (short) (image * 12 + k);
                    // All twelve frames share one offset.
                    s.offsetX[k] = (byte) Integer.parseInt(f[7]);
                    s.offsetY[k] = (byte) Integer.parseInt(f[8]);
                }
                s.overrideId = (short) Integer.parseInt(f[9]);
                // overrideIndex is -1 when there is no override and the image id otherwise.
                s.overrideIndex = s.overrideId == -1 ? -1 : image;
                s.name = f[10];
                // Padding with nulls keeps the index equal to the item id, so ids that no line
                // defines read as null.
                spriteList.setSize(Math.max(spriteList.size(), s.itemId + 1));
                spriteList.setElementAt(s, s.itemId);
            }
        }
        regions = new FrameRegion[regionList.size()];
        regionList.copyInto(regions);
        sprites = new SpriteDrawer[spriteList.size()];
        spriteList.copyInto(sprites);
    }

    /** The sprite of an item id, or null when there is no such item. */
    public static SpriteDrawer getSprite(int id)
    {
        // Negative ids, including -1, give null.
        return id >= 0 && id < sprites.length ? sprites[id] : null;
    }

    /** The image of an image id, loaded on first use. */
    public static Entry get(short imageId)
    {
        // The cache is keyed by image id, and each miss opens and closes the whole archive.
        Integer key = new Integer(imageId);
        Entry entry = (Entry) images.get(key);
        if (entry == null)
        {
            entry = new Entry();
            Assets.open("/item.av");
            entry.image = Assets.getImage(files[imageId]);
            Assets.close();
            images.put(key, entry);
        }
        return entry;
    }

    /** The first of the items whose sprite has this layer (the slot it is worn in), or null. */
    public static ItemRef findByType(byte layer, Vector items)
    {
        // Goes through the items in list order and returns the first match.
        for (int i = 0; i < items.size(); i++)
        {
            ItemRef item = (ItemRef) items.elementAt(i);
            SpriteDrawer s = getSprite(item.id);
            if (s != null && s.layer == layer)
            {
                return item;
            }
        }
        return null;
    }

    /** Whether items of this layer are drawn on map 13, where most are hidden. */
    public static boolean isAlwaysShown(byte layer)
    {
        // Layer 5 searches for " 5 ", which a stored 15 does not match.
        return shownLayers.indexOf(new StringBuffer(" ").append(layer).append(' ').toString()) != -1;
    }

    /** Drops the loaded images; they load again when next drawn. */
    public static void reset()
    {
        // Clearing the cache means the next get() reads from the archive again.
        images.clear();
    }
}
