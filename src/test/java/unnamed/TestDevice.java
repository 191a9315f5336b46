/*
 * Runs the game inside MicroEmulator without a window and lets tests drive its loop by hand. start
 * builds the emulator once per JVM: context, device, in-memory record stores and a proxy that
 * records host calls. Every start then makes a new GameMidlet, starts it and waits for its own
 * loop thread to end, so only the test thread steps GameCanvas. Input goes in through
 * GameCanvas.post with a step after each event. Network traffic goes through a loopback
 * ServerSocket: next reads the game's frames from the accepted socket, serve writes frames to it,
 * and feed queues packets without the socket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Assert;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Starts the game in an emulated device without a window, as the host does, and steps its loop.
 */
public final class TestDevice
{
    /**
     * Set after the first setup and never cleared, so later starts in the same JVM reuse the
     * device, the record stores and the proxy.
     */
    private static boolean ready;
    /**
     * The listening socket opened by the latest listen. close shuts it.
     */
    private static ServerSocket server;
    /**
     * The game's connection as accepted. serve writes to it and in reads from it.
     */
    private static Socket client;
    private static DataInputStream in;
    /** The MIDlet's calls to its host: "notifyDestroyed" and "platformRequest URL". */
    public static final Vector calls = new Vector();

    /** The device, memory record stores, the MIDlet and its canvas, with the login screen shown. */
    public static synchronized void start() throws Exception
    {
        // The device and the emulator are set through static setters in MicroEmulator, so they are
        // set only once. Everything after this block runs on every start.
        if (!ready)
        {
            EmulatorContext context = new EmulatorContext()
            {
                // A display component with no UI lets the canvas work without a window.
                private final DisplayComponent display = new NoUiDisplayComponent();
                private final InputMethod input = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent()
                {
                    return display;
                }

                public InputMethod getDeviceInputMethod()
                {
                    return input;
                }

                public DeviceDisplay getDeviceDisplay()
                {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager()
                {
                    return fonts;
                }

                public InputStream getResourceAsStream(String name)
                {
                    // Resources load from the test classpath, which is where the game's images and
                    // data are looked up.
                    return TestDevice.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url)
                {
                    return false;
                }
            };
            Common common = new Common(context);
            DeviceImpl device = DeviceImpl.create(context, TestDevice.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class);
            DeviceFactory.setDevice(device);
            common.setDevice(device);
            // The stores live in memory and are made once, so values saved through SpriteFactory
            // carry over between tests. LoginTest resets the ones it reads.
            MemoryRecordStoreManager records = new MemoryRecordStoreManager();
            records.init(common);
            common.setRecordStoreManager(records);
            final MicroEmulator emulator = common;
            // Every MicroEmulator call is passed through to common except notifyDestroyed and
            // platformRequest. Those two are only recorded, so the MIDlet ending or asking for a
            // URL does not reach the emulator.
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(TestDevice.class.getClassLoader(), new Class[] {MicroEmulator.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    String name = method.getName();
                    if (name.equals("notifyDestroyed") || name.equals("platformRequest"))
                    {
                        calls.addElement(name.equals("platformRequest") ? "platformRequest " + args[0] : name);
                        // Under MIDP, false from platformRequest means the MIDlet does not have to
                        // exit before the request is served.
                        return name.equals("platformRequest") ? Boolean.FALSE : null;
                    }
                    return method.invoke(emulator, args);
                }
            }));
            ready = true;
        }
        // Only the host calls of the current test remain.
        calls.removeAllElements();
        GameMidlet midlet = new GameMidlet();
        // The display is made first, so that the start makes no thread but the game loop's (and
        // the image loader's daemons).
        Display.getDisplay(midlet);
        // A snapshot of the live threads, taken so that the threads startApp makes can be told
        // apart.
        Set before = Thread.getAllStackTraces().keySet();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // The tests step the loop themselves: its thread ends at its next check.
        GameMidlet.instance = null;
        // Each new non-daemon thread is joined, which waits for the game loop to see the null
        // instance and stop. Daemon threads such as the image loader keep running. Without this
        // join, the loop could step alongside the test.
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();)
        {
            Thread thread = (Thread) i.next();
            if (!before.contains(thread) && !thread.isDaemon())
            {
                thread.join();
            }
        }
        // The instance is restored so game code that reads GameMidlet.instance works while the
        // tests step by hand.
        GameMidlet.instance = midlet;
    }

    /** Runs n steps of the game loop. */
    public static void step(int n)
    {
        for (int i = 0; i < n; i++)
        {
            GameCanvas.step();
        }
    }

    /** Presses and releases a key, one step each. */
    public static void key(int code)
    {
        // Event type 0 is a press, 1 a release and 2 a tap, as key and tap use them. The canvas
        // handles one posted event per step, so each post gets its own step.
        GameCanvas.post(0, code, 0);
        step(1);
        GameCanvas.post(1, code, 0);
        step(1);
    }

    /** Types the text, a key a character. */
    public static void type(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            // A char widens to its code point, which goes in as the key code, so 'a' is key 97.
            key(text.charAt(i));
        }
    }

    /** A tap on the screen, and a step. */
    public static void tap(int x, int y)
    {
        GameCanvas.post(2, x, y);
        step(1);
    }

    /** Moves the open popup menu's highlight down to the label and runs it. */
    public static void choose(String label)
    {
        // At most 20 downs are pressed. If the label never comes up, the assertion fails with it
        // instead of looping forever, so an entry more than 20 rows down cannot be chosen.
        for (int i = 0; i < 20 && !((Command) GameCanvas.selection).label.equals(label); i++)
        {
            key(-2);
        }
        Assert.assertEquals(label, ((Command) GameCanvas.selection).label);
        key(-5);
    }

    /** The open dialog's text, null when none is open. */
    public static String dialog() throws Exception
    {
        // The dialog's text field is private, so it is read by reflection.
        Field text = GameCanvas.Dialog.class.getDeclaredField("text");
        text.setAccessible(true);
        return GameCanvas.activeDialog == null ? null : (String) text.get(GameCanvas.activeDialog);
    }

    /** A loopback socket stands in for the server; the game connects to it. */
    public static void connect() throws Exception
    {
        // The game connects to the address listen returns. The backlog of one holds that
        // connection until accept takes it.
        NetworkManager.getInstance().connect(listen());
        accept();
    }

    /** Opens the loopback server and returns its address. */
    public static String listen() throws IOException
    {
        // Port 0 lets the system pick a free port. The server binds only to the loopback address
        // and queues one connection.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Takes the game's connection to the loopback server. */
    public static void accept() throws IOException
    {
        client = server.accept();
        // With the five-second timeout, a read for a frame that never comes throws instead of
        // blocking the test.
        client.setSoTimeout(5000);
        in = new DataInputStream(client.getInputStream());
    }

    public static void close() throws IOException
    {
        // The game's side is closed first, then the listening socket.
        NetworkManager.getInstance().close();
        server.close();
    }

    /** The next frame the game sent, as command:payload in hex. */
    public static String next() throws IOException
    {
        // A frame is a signed command byte, an unsigned 16-bit length and that many payload bytes.
        // Command -30 with 4 bytes gives "-30:" and eight hex digits.
        StringBuffer b = new StringBuffer().append(in.readByte()).append(':');
        for (int n = in.readUnsignedShort(); n > 0; n--)
        {
            // OR-ing with 256 makes three hex digits, and substring(1) keeps the last two with
            // their leading zero: 0x0a becomes "10a" and then "0a".
            b.append(Integer.toHexString(in.readUnsignedByte() | 256).substring(1));
        }
        return b.toString();
    }

    /** The payload in hex of the next frame of that command the game sent, the others skipped. */
    public static String next(int command) throws IOException
    {
        // The colon keeps command -2 from matching "-23:" frames. Skipped frames are consumed and
        // cannot be read later.
        String prefix = command + ":";
        String frame;
        do
        {
            frame = next();
        }
        while (!frame.startsWith(prefix));
        return frame.substring(prefix.length());
    }

    static byte[] bytes(String hex)
    {
        // Two hex digits make one byte, and a trailing odd digit is dropped by the halving. "ffff"
        // parses to 255 twice and casts to {-1, -1}.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Hands the game a packet as the network thread does, and runs a step. */
    public static void feed(int command, String hex)
    {
        // The socket and the network thread are bypassed. The packet is queued directly and
        // handled in the step that follows, with no wait.
        PacketRouter.getInstance().add(new Packet((byte) command, bytes(hex)));
        step(1);
    }

    /** Sends a frame from the loopback server, waits for the network thread to read it and steps. */
    public static void serve(int command, String hex) throws Exception
    {
        // Written in the same layout next reads: command byte, 16-bit length, payload.
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        out.writeByte(command);
        out.writeShort(hex.length() / 2);
        out.write(bytes(hex));
        out.flush();
        // No handshake exists with the network thread. The pause gives it time to read and queue
        // the frame, and the single step then handles whatever is queued by that time.
        Thread.sleep(300);
        step(1);
    }
}
