package main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LoginScreen;
import unnamed.PacketHandler;
import unnamed.PlayerSprite;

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
    public static int mode;
    public static Object containerInfo;
    public static Object containerTarget;
    private GameCanvas canvas;

    protected final void startApp()
    {
        if (canvas != null)
        {
            return;
        }
        instance = this;
        loadServers();
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        PacketHandler.register();
        LoginScreen.getInstance().show();
        new Thread(canvas).start();
    }

    /**
     * Reads /servers.txt: one server a line, "name=host:port".
     */
    public static void loadServers()
    {
        Vector names = new Vector();
        Vector addresses = new Vector();
        try
        {
            InputStream in = GameMidlet.class.getResourceAsStream("/servers.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1)
            {
                bytes.write(c);
            }
            in.close();
            String all = new String(bytes.toByteArray(), "UTF-8") + "\n";
            int start = 0;
            for (int end = all.indexOf('\n'); end >= 0; start = end + 1, end = all.indexOf('\n', start))
            {
                String line = all.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (eq > 0)
                {
                    names.addElement(line.substring(0, eq));
                    addresses.addElement(line.substring(eq + 1));
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        serverNames = new String[names.size()];
        names.copyInto(serverNames);
        serverAddresses = new String[addresses.size()];
        addresses.copyInto(serverAddresses);
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        instance = null;
    }
}
