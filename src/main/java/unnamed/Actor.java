/*
 * Base state of a walking figure in the world. netId and the names identify it, while posX/posY
 * and targetX/targetY place it. moveBy checks a step against the collision map and several tile
 * types before it stores the step in velX/velY for the next tick. Money is kept in a three-slot
 * array, and getBalance reads from it.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Something that stands and walks in the world: its place (posX, posY, the feet), where it walks
 * to (targetX, targetY), the step it makes this tick (velX, velY) and how it is drawn.
 */
public abstract class Actor
{
    /** facing when the sprite looks left: its frames are drawn mirrored. */
    public static final byte FACING_LEFT = (byte) Sprite.TRANS_MIRROR;

    public int netId;
    public String userName;
    public String displayName = "";
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public int velX;
    public int velY;
    public int moveSpeed = 4;
    public byte facing;
    public byte state;
    public int frame;
    public int animFrame;
    public int fallOffset;
    public byte fallSpeed;
    public int jumpForce = 3;
    public byte avatarType;
    /** 0 xu, 1 the farm account, 2 lượng. */
    public int[] money = new int[3];

    /**
     * Reads slot 0 only, the xu balance; the other two slots are not counted here.
     */
    public int getBalance()
    {
        return money[0];
    }

    /**
     * Takes the step dx, dy on the next tick unless a wall or a seat (tile types 35, 38, 40 and
     * the taken seat 50) lies there; returns true when the step is refused.
     */
    public boolean moveBy(int dx, int dy)
    {
        // Both checks look at the destination cell, posX + dx, posY + dy, not the current one. A
        // refused step returns early, so velX and velY keep whatever they held before.
        int type = GameConstants.tileAt(posX + dx, posY + dy);
        if (GameCanvas.collisionMap.isSolid(posX + dx, posY + dy) || type == 35 || type == 38 || type == 40 || type == 50)
        {
            return true;
        }
        velX = dx;
        velY = dy;
        return false;
    }
}
