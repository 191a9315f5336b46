/*
 * Reloads the server list and keeps the login screen's choice inside it.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class RefreshServersAction implements Action
{
    private final LoginScreen owner;

    RefreshServersAction(LoginScreen ow)
    {
        owner = ow;
    }

    /**
     * Reads the server list again and keeps the choice inside it.
     */
    public final void perform()
    {
        GameMidlet.loadServers();
        // When the list has shrunk below the choice, the choice goes back to the first server.
        if (owner.selectedIndex >= GameMidlet.serverNames.length)
        {
            owner.selectedIndex = 0;
        }
        GameCanvas.scroller.scrollTo(owner.selectedIndex);
    }
}
