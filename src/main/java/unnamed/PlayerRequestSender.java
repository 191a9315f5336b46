/*
 * Builds small fixed-layout packets for commands 21, 27, 22 and 24 and sends each one at once
 * through the shared NetworkManager. Every method replaces the packet field, writes its fields,
 * then flushes.
 */
package unnamed;

public final class PlayerRequestSender
{

	private NetworkManager network = NetworkManager.getInstance();
	private static PlayerRequestSender playerRequestSender;
	private Packet packet;

	public static PlayerRequestSender getInstance()
	{
		if (playerRequestSender == null)
		{
			playerRequestSender = new PlayerRequestSender();
		}
		return playerRequestSender;
	}

	/**
	 * The packet is sent first; cleanup runs only afterwards.
	 */
	private void flushPacket()
	{
		network.send(packet);
		packet.cleanup();
	}

	public final void sendFourBytes(byte b1, byte b2, byte b3, byte b4)
	{
		packet = new Packet((byte) 21);
		try
		{
			packet.writer().writeByte(b1);
			packet.writer().writeByte(b2);
			packet.writer().writeByte(b3);
			packet.writer().writeByte(b4);
		}
		catch (Exception exception)
		{
			// Only this method prints a write failure, but every method flushes whatever it
			// managed to write.
			exception.printStackTrace();
		}
		flushPacket();
	}

	public final void sendCommand(byte b1, byte b2)
	{
		packet = new Packet((byte) 27);
		try
		{
			packet.writer().writeByte(b1);
			packet.writer().writeByte(b2);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}

	public final void sendEightBytes(byte b1, byte b2, int i, int j, int k, int l, int i2,
			int j2)
	{
		packet = new Packet((byte) 22);
		try
		{
			packet.writer().writeByte(b1);
			packet.writer().writeByte(b2);
			// The wire order differs from the parameter order: b1, b2, i2, j2, then i, j, k, l.
			// Each int keeps only its low 8 bits, so 300 is sent as 44.
			packet.writer().writeByte(i2);
			packet.writer().writeByte(j2);
			packet.writer().writeByte(i);
			packet.writer().writeByte(j);
			packet.writer().writeByte(k);
			packet.writer().writeByte(l);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}

	public final void sendFlag(byte b1, byte b2, boolean flag)
	{
		packet = new Packet((byte) 24);
		try
		{
			packet.writer().writeByte(b1);
			packet.writer().writeByte(b2);
			packet.writer().writeBoolean(flag);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}
}
