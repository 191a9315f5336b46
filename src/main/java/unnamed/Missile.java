/*
 * Starts a Projectile toward the point without any lift, drawn with the frame for its kind.
 */
package unnamed;

/**
 * A Projectile of the given kind (its frame) that flies straight through the point.
 */
public final class Missile extends Projectile
{
    public Missile(PlayerSprite from, PlayerSprite to, int kind, int x, int y)
    {
        super(from, to, x, y);
        // With lift 0 the curve bends only toward the point itself.
        lift = 0;
        // Kind 0 draws frame 1; frame 0 is what a plain Projectile draws.
        frame = kind + 1;
    }
}
