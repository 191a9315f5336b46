package unnamed;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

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
    private static boolean ready;
    /** The MIDlet's calls to its host: "notifyDestroyed" and "platformRequest URL". */
    public static final Vector calls = new Vector();

    /** The device, memory record stores, the MIDlet and its canvas, with the login screen shown. */
    public static synchronized void start() throws Exception
    {
        if (!ready)
        {
            EmulatorContext context = new EmulatorContext()
            {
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
            MemoryRecordStoreManager records = new MemoryRecordStoreManager();
            records.init(common);
            common.setRecordStoreManager(records);
            final MicroEmulator emulator = common;
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(TestDevice.class.getClassLoader(), new Class[] {MicroEmulator.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    String name = method.getName();
                    if (name.equals("notifyDestroyed") || name.equals("platformRequest"))
                    {
                        calls.addElement(name.equals("platformRequest") ? "platformRequest " + args[0] : name);
                        return name.equals("platformRequest") ? Boolean.FALSE : null;
                    }
                    return method.invoke(emulator, args);
                }
            }));
            ready = true;
        }
        calls.removeAllElements();
        GameMidlet.instance = new GameMidlet();
        MIDletBridge.setCurrentMIDlet(GameMidlet.instance);
        GameMidlet.loadServers();
        new GameCanvas();
        PacketHandler.register();
        LoginScreen.getInstance().show();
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
        GameCanvas.post(0, code, 0);
        step(1);
        GameCanvas.post(1, code, 0);
        step(1);
    }
}
