/*
 * Starts the game when the host calls startApp for the first time: it loads the server list,
 * builds the canvas, registers the packet handlers, shows the login screen, makes the canvas
 * current and starts the loop thread. destroyApp clears instance, which ends GameCanvas.run. The
 * static fields are shared with the rest of the game.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LoginScreen;
import unnamed.PacketHandler;
import unnamed.PlayerSprite;
import unnamed.ShopMenu;

/**
 * The MIDlet the host starts: it reads the server list, creates the canvas and its loop, and
 * shows the login screen.
 */
public final class GameMidlet extends MIDlet
{
    public static GameMidlet instance;
    public static PlayerSprite player;
    public static String[] serverNames;
    /** host:port of each server in serverNames. */
    public static String[] serverAddresses;
    public static byte clientType;
    /**
     * ActionSender.onEnter sets this to 9.
     */
    public static int mode;
    public static Object containerInfo;
    public static Object containerTarget;
    private GameCanvas canvas;

    protected final void startApp()
    {
        // startApp runs again after a pause; the early return keeps a second canvas and a second
        // loop thread from being made.
        if (canvas != null)
        {
            return;
        }
        // Set before the loop thread starts, because GameCanvas.run loops only while it is
        // non-null.
        instance = this;
        loadServers();
        canvas = new GameCanvas();
        PacketHandler.register();
        // The screen is shown before the canvas is, so that no paint comes before it.
        LoginScreen.getInstance().show();
        Display.getDisplay(this).setCurrent(canvas);
        // The thread starts last, once the canvas is current.
        new Thread(canvas).start();
    }

    /**
     * Reads /servers.txt: one server a line, "name|host:port".
     */
    public static void loadServers()
    {
        // Each row is a String[] whose first two fields give the name and the address. Index i of
        // both arrays is the same server, and connect picks it by LoginScreen.selectedIndex.
        Vector rows = ShopMenu.readData("/servers.txt");
        serverNames = new String[rows.size()];
        serverAddresses = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++)
        {
            serverNames[i] = ((String[]) rows.elementAt(i))[0];
            serverAddresses[i] = ((String[]) rows.elementAt(i))[1];
        }
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        // The loop thread stops after its current pass, once it sees instance is null.
        instance = null;
    }
}
