/*
 * Models one player on the map: its ids and stats, a list of worn items drawn as layered sprites,
 * and a queue of moves received for it. On each tick advance steps a ten-frame animation, blinks
 * timed poses, walks toward targetX/targetY, and takes the next Waypoint once the target is
 * reached. It also resolves paired actions between two players once both are in place. For the
 * local player, handleInput turns pointer taps into tap-to-move (action -5) and held keys into
 * collision-checked steps, reporting positions through ActionSender. Movement sets state 1, state
 * 10 is a vertical hop driven by fallSpeed, and state 2 lifts the drawing and rewrites tile types
 * 35, 38 and 50 in the shared tile table.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class PlayerSprite extends Actor {
    /**
     * stats[0] is the id set by setId, stats[2] holds the value from setCooldown, and stats[1]
     * starts at -1.
     */
    public int[] stats;
    public String name;
    public byte kind;
    /**
     * Created lazily by addItem; paint, paintAt and sortItems read it without a null check.
     */
    public Vector items;
    /**
     * Waypoints that advance consumes one at a time. A (-1, -1) entry carries a state code; any
     * other entry carries a position and a facing.
     */
    public Vector pendingMoves;
    /**
     * Extra vertical draw offset used in state 2; it drops back to 0 whenever state is 0 at the
     * end of advance.
     */
    public int jumpOffset;
    public int pathIndex;
    /**
     * targetId and partnerId are the net ids of the two players in a paired action; all three ids
     * are set to -1 once the target side fires the action.
     */
    public int targetId;
    public int partnerId;
    public int actionId;
    public String shortName;
    public int hpValue;
    public boolean facingLeft;
    public boolean hidden;
    public boolean idle;
    public byte badgeIcon;
    public byte level;
    public byte levelPercent;
    public byte rank;
    public byte stance;
    /**
     * 0 means no action and -5 means tap-to-move; -3, -2, 9 and 11 are paired actions that advance
     * resolves.
     */
    public int action;
    /**
     * Counts the frames a side key has been held. Stepping starts once it exceeds 2.
     */
    private int holdFrames;
    /**
     * 4 is the default pose. Any other pose replaces the sprite of items on layer 40.
     */
    public int poseId;
    public int poseTimer;
    public int savedPose;
    private static SpriteSheet badgeSheet;
    /**
     * Indexed as [state][animFrame], with animFrame running from 0 to 9, to give the frame to
     * draw.
     */
    private static byte[][] frameTable;

    static {
        // The badge sheet is cut into 9x9 frames and loaded once for the class, between
        // Assets.open and Assets.close.
        Assets.open("/effect.av");
        badgeSheet = new SpriteSheet(Assets.getImage("dauhoathi"), 9, 9);
        Assets.close();
        frameTable = new byte[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 2, 2, 2, 2, 2}, {3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, {4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, {5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, {6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, {7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, {8, 8, 8, 8, 8, 8, 8, 8, 8, 8}, {9, 9, 9, 9, 9, 9, 9, 9, 9, 9}, {10, 10, 10, 10, 10, 10, 10, 10, 10, 10}, {11, 11, 11, 11, 11, 11, 11, 11, 11, 11}};
    }

    public PlayerSprite() {
        stats = new int[3];
        stats[1] = -1;
        name = "";
        pendingMoves = new Vector();
        hidden = false;
        idle = false;
        badgeIcon = -1;
        action = 0;
        holdFrames = 0;
        poseId = 4;
        poseTimer = 0;
        // Starting at a random frame offsets the animations of players created at the same time.
        animFrame = RandomUtil.next(9);
    }

    public final int getId() {
        return stats[0];
    }

    public final void setId(int value) {
        stats[0] = value;
        // Setting the id also refreshes name through GameCanvas.nameOf.
        name = GameCanvas.nameOf(stats[0]);
    }

    public final void setCooldown(int value) {
        stats[2] = value;
    }

    public final void paint(Graphics g) {
        // Skips sprites more than 15 px left or right of the camera's view, and hidden ones.
        if (this.posX + 15 >= Camera.x && this.posX - 15 <= Camera.x + GameCanvas.screenWidth && !hidden) {
            // The shadow sits 2 px to the right when facing left and 2 px to the left otherwise.
            int flip = facing == Actor.FACING_LEFT ? 2 : -2;
            g.drawImage(GameConstants.shadowImage, this.posX + flip, this.posY - 1, Graphics.HCENTER | Graphics.VCENTER);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                SpriteDrawer sprite = ItemLookup.getSprite(((ItemRef) items.elementAt(i)).id);
                if (sprite != null) {
                    // An item whose sprite layer is 40 is swapped for the sprite of poseId,
                    // except while poseId is the default 4.
                    if (sprite.layer == 40 && poseId != 4) {
                        sprite = ItemLookup.getSprite(poseId);
                    }
                    // On map 13 only items passing isAlwaysShown or with layer 52 are drawn,
                    // and the name below is skipped.
                    if (GameConstants.mapId != 13 || ItemLookup.isAlwaysShown(sprite.layer) || sprite.layer == 52) {
                        sprite.drawFrame(g, frame, this.posX, this.posY + fallOffset + jumpOffset, facing);
                    }
                }
            }
            // The name is drawn when option 0 is 0 or this is the focused player, and never on map
            // 13.
            if ((HeroHolder.getInstance().options[0] == 0 || this == GameConstants.focusedPlayer) && GameConstants.mapId != 13) {
                int nameWidth = FontRenderer.normal.getWidth(this.displayName);
                // The badge sits at the name's left edge and the name shifts right. With a 40 px
                // name the badge is at posX-20 and the text starts at posX-15, since 31/2 is 15.
                if (badgeIcon != -1) {
                    badgeSheet.drawFrame(badgeIcon, this.posX - nameWidth / 2, this.posY - 39 + fallOffset + jumpOffset, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                    nameWidth -= 9;
                }
                FontRenderer.normal.drawString(g, this.displayName, this.posX - nameWidth / 2, this.posY - 42 + fallOffset + jumpOffset, 0);
            }
        }
    }

    /**
     * Draws the same shadow and item layers at a given point, without culling, the map-13 filter
     * or the name. The fall and jump offsets still apply.
     */
    public final void paintAt(Graphics g, int px, int py) {
        g.drawImage(GameConstants.shadowImage, px + (facing == Actor.FACING_LEFT ? 2 : -2), py - 1, Graphics.HCENTER | Graphics.VCENTER);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ItemRef item = (ItemRef) items.elementAt(i);
            SpriteDrawer sprite = ItemLookup.getSprite(item.id);
            if (sprite != null) {
                if (sprite.layer == 40 && poseId != 4) {
                    sprite = ItemLookup.getSprite(poseId);
                }
                sprite.drawFrame(g, frame, px, py + fallOffset + jumpOffset, facing);
            }
        }
    }

    /**
     * Treats value as a running total in which level n needs n*100 more points. For 250, level 1
     * takes 100 and leaves 150, which is below the 200 that level 2 needs, so the result is level
     * 2 at 150*100/200 = 75 percent. Any value under 100 stays at level 1.
     */
    public final void setHp(int value) {
        hpValue = value;
        int lvl = 1;
        int remaining = value;
        while (true) {
            int required = lvl * 100;
            int next = remaining - required;
            if (next < 0) {
                break;
            }
            remaining = next;
            lvl++;
        }
        level = (byte) lvl;
        levelPercent = (byte) (remaining * 100 / (lvl * 100));
    }

    public final void addItem(ItemRef item) {
        if (items == null) {
            items = new Vector();
        }
        items.addElement(item);
    }

    public final void setName(String value) {
        this.displayName = value;
        // Names longer than 7 characters are cut to the first 6 plus "..", so "Champion9" becomes
        // "Champi..".
        if (value.length() > 7) {
            this.shortName = new StringBuffer(value.substring(0, 6)).append("..").toString();
        } else {
            this.shortName = value;
        }
    }

    public final void setPose(int value) {
        poseId = value;
    }

    public final void update() {
        advance();
    }

    /**
     * A negative direction uses row 0. Any other direction must be below the table's 11 rows.
     */
    public final void setFrame(int direction) {
        if (direction < 0) {
            frame = frameTable[0][animFrame];
        } else {
            frame = frameTable[direction][animFrame];
        }
    }

    public final void setX(int value) {
        posX = value;
        targetX = value;
    }

    public final void setY(int value) {
        posY = value;
        targetY = value;
    }

    public final void advance() {
        // 1. Advance animation
        animFrame++;
        if (animFrame >= 10) {
            animFrame = 0;
        }
        // Negative states use row 0; states of 11 or more leave frame unchanged.
        if (state < 0) {
            frame = frameTable[0][animFrame];
        } else if (state < frameTable.length) {
            frame = frameTable[state][animFrame];
        }

        // 2. Handle pose timer
        if (poseTimer != 0 || poseId == 11 || poseId == 7 || poseId == 9) {
            if (poseTimer == 0) {
                savedPose = poseId;
            }
            poseTimer++;
            if (poseTimer % 10 > 5) {
                if (poseTimer > 1000) {
                    poseTimer = 0;
                }
                poseId = 4;
            } else {
                poseId = savedPose;
            }
        }

        // 3. Movement interpolation
        if (this != GameMidlet.player || action != 0) {
            if (state != 10) {
                // Snap to target if close enough
                if (Math.abs(posX - targetX) < moveSpeed) {
                    targetX = posX;
                    velX = 0;
                }
                if (Math.abs(posY - targetY) < moveSpeed) {
                    targetY = posY;
                    velY = 0;
                }
                // If at target, process next path step
                if (targetX == posX && targetY == posY) {
                    // Tap-to-move target reached: report the position
                    if (action == -5) {
                        ActionSender.sendPosition(this.posX, this.posY, this.facing);
                        this.action = 0;
                    }
                    // With nothing queued, a moving sprite (state 1) returns to state 0.
                    if (pendingMoves.size() == 0) {
                        if (state == 1) {
                            state = 0;
                        }
                    } else {
                        Waypoint step = (Waypoint) pendingMoves.elementAt(0);
                        targetX = step.x;
                        targetY = step.y;
                        // a (-1, -1) step carries a state instead of a position
                        if (targetX == -1 && targetY == -1) {
                            targetX = posX;
                            targetY = posY;
                            state = (byte) step.code;
                            // State 2 moves the sprite 10 px down and lifts the drawing by 6 px,
                            // or 10 px on tile type 35. Types 38, 35 and 50 become 50, and
                            // harvestTile later restores 35 or 38.
                            if (state == 2) {
                                jumpOffset = -6;
                                int tileId = GameConstants.tileIndexAt(posX, posY);
                                posY += 10;
                                targetY = posY;
                                if (tileId != -1) {
                                    byte tileType = GameConstants.tileTypes[tileId];
                                    if (tileType == 35) {
                                        jumpOffset = -10;
                                    }
                                    if (tileType == 38 || tileType == 35 || tileType == 50) {
                                        GameConstants.tileTypes[tileId] = 50;
                                    }
                                }
                            }
                        } else {
                            // For a position step, code is the facing to use.
                            facing = (byte) step.code;
                        }
                        pendingMoves.removeElementAt(0);
                    }
                    // Check for actions
                    if (action != 0) {
                        // The action is dropped when this player is its own partner and its target
                        // is no longer found.
                        if (this.netId == this.partnerId && GameConstants.findPlayer(this.targetId) == null) {
                            this.action = 0;
                        } else {
                            // When the local player is the partner, it turns to face opposite the
                            // target.
                            if (GameMidlet.player.netId == this.netId && this.partnerId == GameMidlet.player.netId) {
                                this.facing = (byte) (GameConstants.findPlayer(this.targetId).facing == 0 ? Actor.FACING_LEFT : 0);
                            }
                            // I am the target -> perform action
                            if (this.netId == this.targetId) {
                                PlayerSprite partner = GameConstants.findPlayer(this.partnerId);
                                if (partner == null) {
                                    this.action = 0;
                                } else {
                                    // Only the target side fires the action. For cases -2 and 11
                                    // the effect spawns at the midpoint: x values 100 and 140 give
                                    // 100-(-40)/2 = 120. Neither case clears action.
                                    switch (this.action) {
                                        case -3:
                                            RewardService.grant(100);
                                            this.action = 0;
                                            partner.action = 0;
                                            break;
                                        case -2:
                                            int px = this.posX - (this.posX - partner.posX) / 2;
                                            int py = this.posY - (this.posY - partner.posY) / 2;
                                            GameConstants.effects.addElement(new Projectile(this, partner, px, py));
                                            break;
                                        case 9:
                                            // The local player sends state 9. Otherwise, if the
                                            // local player was waiting on this player with action
                                            // 8, state 8 is sent and that action is cleared; in
                                            // both cases the partner is then sent as the target.
                                            if (this == GameMidlet.player) {
                                                ActionSender.sendState((byte) 9);
                                            } else if (GameMidlet.player.action == 8 && this.netId == GameMidlet.player.targetId) {
                                                ActionSender.sendState((byte) 8);
                                                GameMidlet.player.action = 0;
                                            }
                                            ActionSender.sendTarget(partner);
                                            this.action = 0;
                                            partner.action = 0;
                                            break;
                                        case 11:
                                            int mx = this.posX - (this.posX - partner.posX) / 2;
                                            int my = this.posY - (this.posY - partner.posY) / 2;
                                            GameConstants.effects.addElement(new Missile(this, partner, 0, mx, my));
                                            break;
                                    }
                                    this.actionId = -1;
                                    this.targetId = -1;
                                    this.partnerId = -1;
                                }
                            }
                        }
                    }
                } else {
                    // Sets a one-step velocity toward the target and turns only for horizontal
                    // movement. harvestTile is checked on each axis that moves.
                    if (posX != targetX) {
                        if (posX > targetX) {
                            velX = -moveSpeed;
                            facing = Actor.FACING_LEFT;
                        } else {
                            velX = moveSpeed;
                            facing = 0;
                        }
                        harvestTile();
                    }
                    if (posY != targetY) {
                        if (posY > targetY) {
                            velY = -moveSpeed;
                        } else {
                            velY = moveSpeed;
                        }
                        harvestTile();
                    }
                    // Tap-to-move in progress
                    if (action == -5) {
                        if (velY > 0) {
                            harvestTile();
                        }
                        int savedVelX = velX;
                        int savedVelY = velY;
                        // When canMoveBy or tryStep returns true, tap-to-move ends with the target
                        // set to (0, 0), and for an upward step tryInteract checks the tile ahead;
                        // otherwise the sprite stays in state 1.
                        if (canMoveBy(velX, velY) || tryStep(velX, velY)) {
                            if (state == 1) {
                                state = 0;
                            }
                            action = 0;
                            targetX = 0;
                            targetY = 0;
                            if (savedVelY < 0) {
                                tryInteract(savedVelX, savedVelY);
                            }
                        } else {
                            state = 1;
                        }
                    } else {
                        state = 1;
                    }
                }
            }
        }

        // 4. Apply velocity
        this.posX += velX;
        this.posY += velY;
        // fallOffset adds up fallSpeed, which grows by 1 per tick in state 10. Starting from
        // -jumpForce, the hop rises and then falls until the speed reaches jumpForce or the offset
        // passes 28, and then everything resets. An idle sprite starts a new hop straight away.
        fallOffset += fallSpeed;
        if (state == 10) {
            fallSpeed++;
        }
        if (Math.abs(fallSpeed) >= jumpForce || Math.abs(fallOffset) > 28) {
            state = 0;
            fallSpeed = 0;
            fallOffset = 0;
            if (idle) {
                fall();
            }
        }
        if (state == 0) {
            jumpOffset = 0;
        }
        velX = 0;
        velY = 0;
    }

    public final void handleInput() {
        if (state == -1) {
            return;
        }
        // A tap anywhere except the 40x22 boxes of the soft keys present on screen is handled
        // here. A tap on this sprite's 20x30 box runs the interact command; any other tap starts
        // or redirects tap-to-move toward the tapped world point.
        if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight) && (GameCanvas.currentScreen.leftCommand == null || !GameCanvas.isPointerIn(Screen.commandPositions[0].x, Screen.commandPositions[0].y, 40, 22)) && (GameCanvas.currentScreen.centerCommand == null || !GameCanvas.isPointerIn(Screen.commandPositions[1].x, Screen.commandPositions[1].y, 40, 22)) && (GameCanvas.currentScreen.rightCommand == null || !GameCanvas.isPointerIn(Screen.commandPositions[2].x, Screen.commandPositions[2].y, 40, 22))) {
            if (GameCanvas.isPointerIn(this.posX - 10 - Camera.x, this.posY - 30 - Camera.y, 20, 30)) {
                if (GameCanvas.currentScreen instanceof ActionSender && ActionSender.getInstance().centerCommand == ActionSender.getInstance().interactCommand) {
                    ActionSender.getInstance().centerCommand.action.perform();
                }
            } else if (this.action == 0 || this.action == -5) {
                this.action = -5;
                this.idle = false;
                this.targetX = GameCanvas.pointerX + Camera.x;
                this.targetY = GameCanvas.pointerY + Camera.y;
            }
        }
        // Keys are ignored while any action, including tap-to-move, is running.
        if (action != 0) {
            return;
        }
        velX = 0;
        velY = 0;
        if (GameCanvas.keyHeld[2]) {
            idle = false;
            // Vertical steps use moveSpeed-1. For up, tryInteract runs only when tryStep returns
            // true and canMoveBy returns false.
            if (tryStep(velX, -(moveSpeed - 1)) && !canMoveBy(0, -(moveSpeed - 1))) {
                tryInteract(velX, -(moveSpeed - 1));
            }
        }
        if (GameCanvas.keyHeld[8]) {
            idle = false;
            harvestTile();
            if (!canMoveBy(0, moveSpeed - 1)) {
                tryStep(velX, moveSpeed - 1);
            }
        }
        if (GameCanvas.keyHeld[4]) {
            idle = false;
            // holdFrames starts at 3 when the key matches the current facing, so the step is
            // immediate. Pressing the opposite way only turns the sprite for three frames, then
            // steps.
            if (holdFrames == 0 && facing == Actor.FACING_LEFT) {
                holdFrames = 3;
            }
            facing = Actor.FACING_LEFT;
            // The side probe looks moveSpeed+5 px ahead, farther than the step itself.
            if (holdFrames > 2 && !canMoveBy(-(moveSpeed + 5), 0)) {
                tryStep(-moveSpeed, velY);
            }
            holdFrames++;
        } else if (GameCanvas.keyHeld[6]) {
            idle = false;
            if (holdFrames == 0 && facing == 0) {
                holdFrames = 3;
            }
            facing = 0;
            if (holdFrames > 2 && !canMoveBy(moveSpeed + 5, 0)) {
                tryStep(moveSpeed, velY);
            }
            holdFrames++;
        } else {
            holdFrames = 0;
        }
        // A direction press sends the position in mode 9, except an up press in state 2, and then
        // clears all keys.
        if (GameCanvas.keys[2] || GameCanvas.keys[4] || GameCanvas.keys[6] || GameCanvas.keys[8]) {
            if (GameMidlet.mode == 9 && (state != 2 || !GameCanvas.keys[2])) {
                ActionSender.sendPosition(this.posX, this.posY, this.facing);
            }
            GameCanvas.clearKeys();
        }
        if (velX == 0 && velY == 0 && state == 1) {
            state = 0;
        }
        // The key-up flags of the four directions are cleared on every call that passes the state
        // check.
        GameCanvas.keyUp[2] = false;
        GameCanvas.keyUp[4] = false;
        GameCanvas.keyUp[6] = false;
        GameCanvas.keyUp[8] = false;
    }

    public final void onCommand(byte command) {
        // Ignored during a hop (10) or in state 2. Command 10 starts a hop. A remote player queues
        // any other command as a (-1, -1) waypoint, so it applies after the moves already queued,
        // while the local player switches state at once.
        if (state == 10 || state == 2) {
            return;
        }
        state = 0;
        if (command == 10) {
            fall();
            return;
        }
        // If remote player: queue as pending move command
        if (netId != GameMidlet.player.netId) {
            pendingMoves.addElement(new Waypoint(-1, -1, command));
        }
        // If local player: apply the state immediately
        else {
            state = command;
        }
    }

    private void harvestTile() {
        // Acts only in state 2 and only when a tile exists 18 px above the feet. It then leaves
        // state 2, and a tile of type 50 goes back to 35 when its tileData is 80, or to 38
        // otherwise.
        if (state != 2) {
            return;
        }
        int tileIndex = GameConstants.tileIndexAt(this.posX, this.posY - 18);
        if (tileIndex == -1) {
            return;
        }
        state = 0;
        jumpOffset = 0;
        if (GameConstants.tileTypes[tileIndex] != 50) {
            return;
        }
        if (GameConstants.tileData[tileIndex] == 80) {
            GameConstants.tileTypes[tileIndex] = 35;
            return;
        }
        GameConstants.tileTypes[tileIndex] = 38;
    }

    private boolean canMoveBy(int dx, int dy) {
        // Returns false in state -1 or while a dialog is open. Otherwise it returns isSolid at the
        // offset point, and a true result in state 1 drops the state to 0.
        if (state == -1 || GameCanvas.activeDialog != null) {
            return false;
        }
        boolean result = GameCanvas.collisionMap.isSolid(this.posX + dx, this.posY + dy);
        if (result && state == 1) {
            state = 0;
        }
        return result;
    }

    private boolean tryStep(int dx, int dy) {
        // Only when moveBy returns true in state 0 or 1 are the 24 px cells checked: above then
        // below for horizontal steps, left then right for vertical ones.
        boolean canMove = moveBy(dx, dy);
        if (canMove) {
            if (state == 0 || state == 1) {
                // Tile 39 on both the current and the next cell lets the sprite slide sideways
                if (dx != 0) {
                    int topTile = GameConstants.tileAt(posX + dx, posY - 24);
                    int currentTile = GameConstants.tileAt(posX, posY - 24);
                    if (topTile == 39 && currentTile == 39) {
                        velY = -moveSpeed;
                        targetX = posX;
                    } else {
                        int bottomTile = GameConstants.tileAt(posX + dx, posY + 24);
                        int currentBottomTile = GameConstants.tileAt(posX, posY + 24);
                        if (bottomTile == 39 && currentBottomTile == 39) {
                            velY = moveSpeed;
                            targetX = posX;
                        }
                    }
                } else if (dy != 0) {
                    int leftTile = GameConstants.tileAt(posX - 24, posY + dy);
                    int currentLeftTile = GameConstants.tileAt(posX - 24, posY);
                    if (leftTile == 39 && currentLeftTile == 39) {
                        velX = -moveSpeed;
                        targetY = posY;
                    } else {
                        int rightTile = GameConstants.tileAt(posX + 24, posY + dy);
                        int currentRightTile = GameConstants.tileAt(posX + 24, posY);
                        if (rightTile == 39 && currentRightTile == 39) {
                            velX = moveSpeed;
                            targetY = posY;
                        }
                    }
                }
            }
        }
        return canMove;
    }

    private void tryInteract(int dx, int dy) {
        // Types 38 and 40 enter state 2 with a 6 px lift, while type 35 gets a 10 px lift and its
        // reported y is also shifted by dy. In both cases posX snaps to the cell centre (cell 3
        // gives 3*24+12 = 84), and the position is sent before state 2.
        if ((state != 0 && state != 1) || action != 0) {
            return;
        }
        Waypoint cell = GameConstants.cellAt(this.posX + dx, this.posY + dy);
        byte tileType = GameConstants.tileTypes[cell.y * GameConstants.mapWidth + cell.x];
        if (tileType != 38 && tileType != 40) {
            if (tileType == 35) {
                state = 2;
                jumpOffset = -10;
                posX = cell.x * 24 + 12;
                ActionSender.sendPosition(posX, posY - 10 + dy, facing);
                ActionSender.sendState((byte) 2);
            }
            return;
        }
        state = 2;
        jumpOffset = -6;
        posX = cell.x * 24 + 12;
        ActionSender.sendPosition(posX, posY - 10, facing);
        ActionSender.sendState((byte) 2);
    }

    public final void fall() {
        // A hop starts only from state 0 or 1, with fallSpeed set to -jumpForce.
        if (state == 0 || state == 1) {
            idle = true;
            state = 10;
            fallSpeed = (byte) -jumpForce;
        }
    }

    /**
     * Exchange sort, ascending by sprite layer, so paint draws lower layers first. Items
     * without a sprite never move.
     */
    public final void sortItems() {
        int count = items.size();
        for (int i = 0; i < count - 1; i++) {
            ItemRef a = (ItemRef) items.elementAt(i);
            if (ItemLookup.getSprite(a.id) != null) {
                for (int j = i + 1; j < count; j++) {
                    ItemRef b = (ItemRef) items.elementAt(j);
                    if (ItemLookup.getSprite(b.id) != null && ItemLookup.getSprite(a.id).layer > ItemLookup.getSprite(b.id).layer) {
                        items.setElementAt(a, j);
                        items.setElementAt(b, i);
                        // a follows the new occupant of slot i, so later comparisons use the lower
                        // layer.
                        a = b;
                    }
                }
            }
        }
    }

    public final void setState(byte value) {
        state = value;
    }

    public final void resetAction(int value) {
        action = 0;
    }

    /**
     * Returns the index of the first actor with that netId, or -1; each element must be an Actor.
     */
    public static int indexOfId(Vector actors, int targetId) {
        int count = actors.size();
        for (int i = 0; i < count; i++) {
            if (((Actor) actors.elementAt(i)).netId == targetId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the item findByType returns for the new sprite's layer. newItem.id must have a
     * sprite. The new item goes last, so draw order needs sortItems.
     */
    public final void replaceItem(ItemRef newItem) {
        ItemRef existing = ItemLookup.findByType(ItemLookup.getSprite(newItem.id).layer, this.items);
        if (existing != null) {
            items.removeElement(existing);
        }
        items.addElement(newItem);
    }
}
