/*
 * Opens a stored URL through the running MIDlet's platform request and then shuts the application
 * down.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class PlatformLink implements Action {

    private final String url;

    PlatformLink(AppContext host, String url) {
        this.url = url;
    }

    public final void perform() {
        MIDlet appInstance = GameMidlet.instance;
        try {
            appInstance.platformRequest(url);
            // This runs only if the request did not throw, so a failed request leaves the app
            // running.
            appInstance.notifyDestroyed();
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
