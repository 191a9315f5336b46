/*
 * Plain record of public fields (ids, prices, text, counts and an entries Vector) with no
 * behaviour.
 */
package unnamed;

import java.util.Vector;

public final class CropData {
    public short id;
    public short price;
    public short level;
    public String title;
    public String detail;
    public int amount;
    public byte kind;
    public byte grade;
    public byte stage;
    public Vector entries;
}
