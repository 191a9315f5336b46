/*
 * Plain package-private fields with no behaviour; prices holds one entry per currency, indexed as
 * described above.
 */
package unnamed;

/**
 * One seed of /farm.txt: id, name, hours to grow, price in the farm account (prices[0]) and in
 * lượng (prices[1]), and a description.
 */
public final class SeedInfo
{
    int id;
    String name;
    int growHours;
    int[] prices;
    String description;
}
