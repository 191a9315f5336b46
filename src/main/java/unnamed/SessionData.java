/*
 * Ends a session in a fixed order: it closes the connection, drops the packets still queued in the
 * router, removes overlays and the dialog, and then replaces GameMidlet.player with a fresh
 * PlayerSprite.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * What one login session holds; reset() ends it and starts a new one from nothing.
 */
public final class SessionData
{
    /**
     * Closes the connection, drops the packets not yet handled and the overlays, and makes a new
     * local player.
     */
    public static void reset()
    {
        NetworkManager.getInstance().close();
        PacketRouter.getInstance().clear();
        GameCanvas.overlays.removeAllElements();
        GameCanvas.closeDialog();
        GameMidlet.player = new PlayerSprite();
    }
}
