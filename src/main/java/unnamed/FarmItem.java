/*
 * Plain data holder that FarmScreen.getItems fills from the rows marked "i".
 */
package unnamed;

/**
 * One farm item of /farm.txt: its id (from 101, named by TextLabels.farmItems[id - 101]), price
 * in lượng, the amount held and a description.
 */
public final class FarmItem
{
    int id;
    int price;
    int amount;
    String description;
}
