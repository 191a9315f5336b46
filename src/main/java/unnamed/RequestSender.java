/*
 * Encodes client requests as packets, one method per layout, and sends each immediately through
 * NetworkManager. All methods share one packet field: each creates a new packet with a command
 * byte, writes its fields in the order shown, then flushPacket sends it and cleans it up. Write
 * failures are caught, so a partly written packet is still sent.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;

public final class RequestSender
{

	private NetworkManager network = NetworkManager.getInstance();
	private static RequestSender instance;
	/**
	 * Holds only the packet currently being built; each call overwrites it before use.
	 */
	private Packet packet;
	
	public static RequestSender getInstance()
	{
		if (instance == null)
		{
			instance = new RequestSender();
		}
		return instance;
	}

	/**
	 * Command 9 layout: two bytes, then a UTF string. sendNamedCommand uses the same layout under
	 * command 18.
	 */
	public final void sendCommandWithText(byte a, byte b, String s)
	{
		packet = new Packet((byte) 9);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
			packet.writer().writeUTF(s);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	private void flushPacket()
	{
		network.send(packet);
		packet.cleanup();
	}

	/**
	 * Two-byte commands go out as 15 here and as 20 from sendCommandAlt.
	 */
	public final void sendCommand(byte a, byte b)
	{
		packet = new Packet((byte) 15);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendCommandWithFlag(byte a, byte b, boolean flag)
	{
		packet = new Packet((byte) 16);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
			packet.writer().writeBoolean(flag);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendCommandWithInt(byte a, byte b, int i)
	{
		// Same byte, byte, int layout as sendIndexCommand, which uses command 11 instead of 19.
		packet = new Packet((byte) 19);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
			packet.writer().writeInt(i);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendNamedCommand(byte a, byte b, String s)
	{
		packet = new Packet((byte) 18);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
			packet.writer().writeUTF(s);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendIndexCommand(byte a, byte b, int i)
	{
		packet = new Packet((byte) 11);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
			packet.writer().writeInt(i);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendCommandAlt(byte a, byte b)
	{
		packet = new Packet((byte) 20);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeByte(b);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}

	public final void sendByteText(byte a, String s)
	{
		// A null string is replaced by an empty one, so writeUTF always receives a value.
		if (s == null)
		{
			s = "";
		}
		packet = new Packet((byte) 72);
		try
		{
			packet.writer().writeByte(a);
			packet.writer().writeUTF(s);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		flushPacket();
	}
	
	public final void sendClientType()
	{
		packet = new Packet((byte) -1);
		try
		{
			packet.writer().writeByte(GameMidlet.clientType);
		}
		catch (IOException ioexception)
		{
		}

		// Two packets go out back to back: command -1 carrying the client type, then command -17
		// carrying a zero byte.
		network.send(packet);
		packet = new Packet((byte) -17);
		try
		{
			packet.writer().writeByte(0);
		}
		catch (IOException ioexception1)
		{
		}
		
		flushPacket();
	}
	
	public final void sendRequestId(int i)
	{
		packet = new Packet((byte) 34);
		try
		{
			packet.writer().writeInt(i);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
	
	public final void sendLoginDetails(String user, String password, String version)
	{
		packet = new Packet((byte) -2);
		try
		{
			// Strings are written in the fixed order user, password, version.
			packet.writer().writeUTF(user);
			packet.writer().writeUTF(password);
			packet.writer().writeUTF(version);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}
	
	public final void sendByte(int i)
	{
		packet = new Packet((byte) 61);
		try
		{
			// Only the low 8 bits of i are sent.
			packet.writer().writeByte(i);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
	
	public final void sendUserName(String userName)
	{
		// Logs the name to standard output before sending.
		System.out.println(new StringBuffer("uname=").append(userName).toString());
		packet = new Packet((byte) -30);
		try
		{
			packet.writer().writeUTF(userName);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}
	
	public final void sendCount(int i)
	{
		packet = new Packet((byte) -20);
		try
		{
			// Writes a full 4-byte int, unlike the single byte sent by sendByte.
			packet.writer().writeInt(i);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}
	
	public final void sendIdText(int playerId, String text)
	{
		packet = new Packet((byte) -6);
		try
		{
			// Layout: int player id, then UTF text; incoming -6 packets carry an extra sender name
			// that this outgoing form does not have.
			packet.writer().writeInt(playerId);
			packet.writer().writeUTF(text);
		}
		catch (IOException ioexception)
		{
		}
		flushPacket();
	}
	
	public final void sendEmptyCommand()
	{
		packet = new Packet((byte) -23);
		// The packet is flushed with nothing written to it.
		flushPacket();
	}
	
	public final void sendTwoStrings(String s, String s1)
	{
		packet = new Packet((byte) 57);
		try
		{
			packet.writer().writeUTF(s);
			packet.writer().writeUTF(s1);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
	
	public final void sendItemList()
	{
		packet = new Packet((byte) -35);
		try
		{
			// Layout: the avatar type byte, the item count as one byte (its low 8 bits), then each
			// item id as a short in list order.
			packet.writer().writeByte(GameMidlet.player.avatarType);
			int i = GameMidlet.player.items.size();
			packet.writer().writeByte(i);
			for (int j = 0; j < i; j++)
			{
				ItemRef itemref = (ItemRef) GameMidlet.player.items.elementAt(j);
				packet.writer().writeShort(itemref.id);
			}

		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
	
	public final void sendShort(int i)
	{
		packet = new Packet((byte) -36);
		try
		{
			// Only the low 16 bits are written, so 70000 goes out as 4464.
			packet.writer().writeShort(i);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
	
	public final void sendContainerId(int i)
	{
		// The println calls in these methods only log to standard output.
		System.out.println("do container");
		packet = new Packet((byte) -47);
		try
		{
			packet.writer().writeInt(i);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		flushPacket();
	}
	
	public final void sendUsingPart(short i)
	{
		System.out.println("do using part");
		packet = new Packet((byte) -48);
		try
		{
			packet.writer().writeShort(i);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		flushPacket();
	}
	
	public final void sendGetHandler(int i)
	{
		System.out.println("do get handler");
		// Uses command -1 with one byte, the same layout as the first packet of sendClientType.
		packet = new Packet((byte) -1);
		try
		{
			packet.writer().writeByte(i);
		}
		catch (Exception e)
		{
		}
		flushPacket();
	}
	
	public final void sendSoundData(byte num)
	{
		System.out.println("do sound data");
		packet = new Packet((byte) -51);
		try
		{
			packet.writer().writeByte(num);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		flushPacket();
	}
	
	public final void sendShopRequest(int i)
	{
		System.out.println("do request shop");
		packet = new Packet((byte) -49);
		try
		{
			// The int argument is cut to one byte on the wire.
			packet.writer().writeByte(i);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		flushPacket();
	}
}
