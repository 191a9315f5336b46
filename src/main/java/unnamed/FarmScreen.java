/*
 * Loads farm data lazily: getItems parses /farm.txt once into FarmItem and SeedInfo lists and
 * loads two 24 x 24 icon sheets from /main.av. onEnter records the local player's netId as farmId
 * and asks FarmNetwork for the farm. It then builds a shop list, one row per farm item followed by
 * one per seed, and a list of farm commands. Both lists go to the shared ShopMenu, which it then
 * shows. Purchases go through FarmNetwork: selectSlot for items and plant for seeds.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The player's farm, opened from the world: it asks the server for the farm and shows the
 * ShopMenu with two tabs, the shop (the farm items of /farm.txt, then its seeds) and the farm's
 * commands.
 */
public final class FarmScreen extends Screen
{
    static SpriteSheet cropIcons;
    static SpriteSheet itemIcons;
    /** Id of the farm on screen: its owner's netId. */
    static int farmId;
    /** Animals placed on the farm, counted out of item 107's amount. */
    static Vector placedItems = new Vector();
    private static Vector items;
    private static Vector seeds;
    private static FarmScreen instance;

    public static FarmScreen getInstance()
    {
        if (instance == null)
        {
            instance = new FarmScreen();
        }
        return instance;
    }

    /** The farm items in id order; loads /farm.txt and the icons on first use. */
    static Vector getItems()
    {
        // items doubles as the loaded flag. seeds is filled in the same pass, so code that reads
        // seeds must call getItems first, as onEnter does.
        if (items == null)
        {
            items = new Vector();
            seeds = new Vector();
            Vector rows = ShopMenu.readData("/farm.txt");
            for (int i = 0; i < rows.size(); i++)
            {
                String[] f = (String[]) rows.elementAt(i);
                // A row whose first field is "i" is an item with four more fields; any other row
                // is read as a seed with six. A field that is not a number makes parseInt throw
                // NumberFormatException out of getItems.
                if (f[0].equals("i"))
                {
                    FarmItem item = new FarmItem();
                    item.id = Integer.parseInt(f[1]);
                    item.price = Integer.parseInt(f[2]);
                    item.amount = Integer.parseInt(f[3]);
                    item.description = f[4];
                    items.addElement(item);
                }
                else
                {
                    SeedInfo seed = new SeedInfo();
                    seed.id = Integer.parseInt(f[1]);
                    seed.name = f[2];
                    seed.growHours = Integer.parseInt(f[3]);
                    seed.prices = new int[] {Integer.parseInt(f[4]), Integer.parseInt(f[5])};
                    seed.description = f[6];
                    seeds.addElement(seed);
                }
            }
            Assets.open("/main.av");
            itemIcons = new SpriteSheet(Assets.getImage("farmItems"), 24, 24);
            cropIcons = new SpriteSheet(Assets.getImage("seeds"), 24, 24);
            Assets.close();
        }
        return items;
    }

    /** Buys one of farm item itemId (101 up) with the money of the given account. */
    static void selectSlot(FarmScreen screen, int itemId, int account)
    {
        // Indexes the list by itemId - 101, so /farm.txt must list items in id order from 101 with
        // no gaps; for example, id 103 must be the third item row.
        FarmItem item = (FarmItem) getItems().elementAt(itemId - 101);
        FarmNetwork.getInstance().buyItem((short) 1, (byte) itemId, account, item.price);
    }

    /** Buys the seed with the farm account (account 1) for the server to plant. */
    final void plant(SeedInfo seed)
    {
        FarmNetwork.getInstance().buySeed(seed, 1);
    }

    public final void onEnter()
    {
        super.onEnter();
        farmId = GameMidlet.player.netId;
        FarmNetwork.getInstance().requestFarmInit();
        Vector shop = new Vector();
        for (int i = 0; i < getItems().size(); i++)
        {
            // The label is looked up in TextLabels.farmItems by id - 101, while the action gets
            // the list position i. items is already loaded, because getItems() ran in the loop
            // test.
            shop.addElement(new ItemMenuItem2(this, TextLabels.farmItems[((FarmItem) items.elementAt(i)).id - 101], new SlotAction(this, i), i));
        }
        for (int i = 0; i < seeds.size(); i++)
        {
            SeedInfo seed = (SeedInfo) seeds.elementAt(i);
            shop.addElement(new CropMenuItem(this, seed.name, new PlantAction(this, seed), i, seed));
        }
        Vector farm = new Vector();
        // The label shows the farm account balance as it stands when onEnter runs; it is rebuilt
        // only the next time the screen is entered.
        farm.addElement(new Command(new StringBuffer("TK Nông trại: ").append(GameCanvas.formatMoney(GameMidlet.player.money[1])).toString(), new NoOpAction(this)));
        farm.addElement(new Command("Thu hoạch", new SendItemAction(this, (byte) 0)));
        farm.addElement(new Command("Bắt đầu", new StartAction(this)));
        farm.addElement(new Command("Dừng", new StopAction(this)));
        farm.addElement(new Command("Bản thân", new PlayerMenuAction(this)));
        ShopMenu menu = ShopMenu.getInstance();
        ShopMenu.setViewedPlayer(null);
        // The shop tab's slot in the array is null, and its rows are passed as the last argument
        // instead.
        menu.setTabs(new String[] {"Cửa hàng", "Nông trại"}, new Vector[] {null, farm}, shop);
        menu.show();
    }
}
