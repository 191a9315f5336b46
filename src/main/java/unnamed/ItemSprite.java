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
	 * Only i (a slot in frameIndices) and the position and anchor are used. The region is drawn
	 * untransformed.
	 */
	public final void draw(Graphics g, int i, int j, int drawY, int drawAnchor)
	{
		FrameRegion region = ItemLookup.regions[frameIndices[i]];
		int anchor = drawAnchor;
		int y = drawY;
		int x = j;
		Graphics g1 = g;
		FrameRegion r = region;
		g1.drawRegion(ItemLookup.get(r.imageId).image, r.srcX, r.srcY, r.width, r.height, 0, x, y, anchor);
	}
}
