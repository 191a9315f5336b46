package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

public class LoginTest
{
    private LoginScreen screen;

    @Before
    public void start() throws Exception
    {
        TestDevice.start();
        SpriteFactory.saveString("avac", "");
        SpriteFactory.saveString("avpass", "");
        SpriteFactory.saveInt("avcheck", 1);
        screen = fresh();
    }

    private static LoginScreen fresh()
    {
        LoginScreen.instance = null;
        LoginScreen.getInstance().show();
        TestDevice.step(12);
        return LoginScreen.getInstance();
    }

    private static void type(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            TestDevice.key(text.charAt(i));
        }
    }

    @Test
    public void opensWithStoredCredentialsAndSlidesIn()
    {
        SpriteFactory.saveString("avac", "an");
        SpriteFactory.saveString("avpass", "bi");
        SpriteFactory.saveInt("avcheck", 0);
        screen = fresh();
        assertSame(screen, GameCanvas.currentScreen);
        assertEquals("an", screen.username.getText());
        assertEquals("bi", screen.password.getText());
        int settled = screen.username.x;
        TestDevice.step(5);
        assertTrue(settled > 0);
        assertEquals(settled, screen.username.x);
        assertEquals(settled, screen.password.x);
        screen.saveCredentials();
        assertEquals(0, SpriteFactory.loadInt("avcheck"));
        assertEquals("bi", SpriteFactory.loadString("avpass"));
    }

    @Test
    public void typingFocusClearAndRemember()
    {
        type("ab");
        assertEquals("ab", screen.username.getText());
        TestDevice.key(-2);
        assertTrue(screen.password.focused);
        type("xy");
        assertEquals("xy", screen.password.getText());
        TestDevice.key(-7);
        assertEquals("", screen.password.getText());
        assertEquals("ab", screen.username.getText());
        TestDevice.key(-2);
        assertEquals(2, screen.mode);
        TestDevice.key(-5);
        screen.saveCredentials();
        assertEquals(0, SpriteFactory.loadInt("avcheck"));
        assertEquals("ab", SpriteFactory.loadString("avac"));
        TestDevice.key(-2);
        assertTrue(screen.username.focused);
        TestDevice.key(-1);
        assertEquals(2, screen.mode);
        GameCanvas.post(2, screen.password.x - 20, GameCanvas.centerY + 42);
        TestDevice.step(1);
        screen.saveCredentials();
        assertEquals(1, SpriteFactory.loadInt("avcheck"));
        assertEquals("", SpriteFactory.loadString("avac"));
    }

    @Test
    public void submitOpensServerListThenLogsIn() throws Exception
    {
        SpriteFactory.saveInt("avcheck", 0);
        screen = fresh();
        TestDevice.key(-5);
        assertSame(screen.menuItem, screen.leftCommand);
        type("Nam");
        TestDevice.key(-5);
        assertTrue(screen.password.focused);
        type("pw");
        TestDevice.key(-5);
        assertEquals("Cập nhật", screen.leftCommand.label);
        assertEquals("Đóng", screen.rightCommand.label);
        TestDevice.key(-7);
        assertSame(screen.menuItem, screen.leftCommand);
        TestDevice.key(-5);
        int chosen = screen.selectedIndex;
        TestDevice.key(-2);
        assertEquals((chosen + 1) % GameMidlet.serverNames.length, screen.selectedIndex);
        TestDevice.key(-6);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        for (int i = 0; i < GameMidlet.serverAddresses.length; i++)
        {
            GameMidlet.serverAddresses[i] = "127.0.0.1:" + server.getLocalPort();
        }
        TestDevice.key(-5);
        Socket client = server.accept();
        DataInputStream in = new DataInputStream(client.getInputStream());
        assertEquals(-2, in.readByte());
        in.readUnsignedShort();
        assertEquals("nam", in.readUTF());
        assertEquals("pw", in.readUTF());
        assertEquals("1.4.2", in.readUTF());
        assertEquals("Nam", fresh().username.getText());
        client.close();
        server.close();
    }

    @Test
    public void menuNameInputAccountLoginAndExit()
    {
        TestDevice.key(-6);
        assertTrue(GameCanvas.menu.visible);
        TestDevice.key(-5);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        type("lan");
        TestDevice.key(-6);
        assertEquals("lan", screen.username.getText());
        assertFalse(GameCanvas.menu.visible);
        TestDevice.key(-6);
        TestDevice.key(-2);
        TestDevice.key(-5);
        type("mai");
        TestDevice.key(-5);
        assertEquals("mai", screen.username.getText());
        assertTrue(screen.password.focused);
        TestDevice.key(-6);
        TestDevice.key(-2);
        TestDevice.key(-2);
        TestDevice.key(-5);
        TestDevice.key(-7);
        assertTrue(TestDevice.calls.isEmpty());
        TestDevice.key(-6);
        TestDevice.key(-1);
        TestDevice.key(-5);
        TestDevice.key(-6);
        assertEquals("notifyDestroyed", TestDevice.calls.elementAt(0));
    }

    @Test
    public void idleForFiveMinutesEndsTheMidlet()
    {
        LoginScreen.setLastLoginTime(screen, System.currentTimeMillis() - 299000);
        TestDevice.step(1);
        assertTrue(TestDevice.calls.isEmpty());
        LoginScreen.setLastLoginTime(screen, System.currentTimeMillis() - 302000);
        TestDevice.step(1);
        assertFalse(TestDevice.calls.isEmpty());
    }
}
