package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite
{
	public short type;
	public String name;
	public String label;
	public short x;
	public short y;
	public short width;
	public short height;
	public byte[] data;
	public short[] frameIndices;
	public short[] offsets = new short[2];
	
	/**
	 * Only slot (an index into frameIndices) and the position and anchor are used. The region is
	 * drawn untransformed.
	 */
	public final void draw(Graphics g, int slot, int x, int y, int anchor)
	{
		FrameRegion region = ItemLookup.regions[frameIndices[slot]];
		g.drawRegion(ItemLookup.get(region.imageId).image, region.srcX, region.srcY, region.width, region.height, 0, x, y, anchor);
	}
}
