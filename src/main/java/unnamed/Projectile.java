/*
 * Draws an effect moving along a quadratic curve from one player to another. update() advances
 * tick, and the curve is worked out in paint() from the players' current positions, so it follows
 * them as they move. The 8 by 8 frames come from one sheet loaded once for all projectiles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect that flies from one player to another in STEPS ticks along a curve bent toward the
 * given point lifted by lift px, then ends.
 */
public class Projectile
{
    /**
     * Ticks from start to arrival.
     */
    static final int STEPS = 12;
    private static SpriteSheet sheet;
    private final PlayerSprite from;
    private final PlayerSprite to;
    private final int pointX;
    private final int pointY;
    int lift = 40;
    int frame;
    private int tick;

    static
    {
        Assets.open("/effect.av");
        // Every projectile shares this sheet of 8 by 8 frames.
        sheet = new SpriteSheet(Assets.getImage("fly"), 8, 8);
        Assets.close();
    }

    public Projectile(PlayerSprite from, PlayerSprite to, int x, int y)
    {
        this.from = from;
        this.to = to;
        pointX = x;
        pointY = y;
    }

    /** One tick; false once it has arrived. */
    public final boolean update()
    {
        // paint sees ticks 0 to 11, and update returns false once tick reaches 12.
        return ++tick < STEPS;
    }

    /** Draws it in world coordinates, 20 px above the feet. */
    public final void paint(Graphics g)
    {
        int t = tick;
        int u = STEPS - t;
        int n = STEPS * STEPS;
        // The weights u², 2ut and t² always add up to 144. At tick 6 they are 36, 72 and 36: a
        // quarter of the start, half of the point and a quarter of the end.
        int x = (u * u * from.posX + 2 * u * t * pointX + t * t * to.posX) / n;
        // The control point is raised by lift, and the result is lifted 20 px above the feet.
        int y = (u * u * from.posY + 2 * u * t * (pointY - lift) + t * t * to.posY) / n - 20;
        sheet.drawFrame(frame, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
