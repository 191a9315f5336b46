/*
 * Sends shop packets through NetworkManager: command 21 with a length-prefixed byte array, and
 * command 49 with two bytes. Each call rebuilds the shared packet and flushes it.
 */
package unnamed;

public final class ShopRequestSender
{

	private NetworkManager network = NetworkManager.getInstance();
	private static ShopRequestSender shopRequestSender;
	Packet packet;
	
	public static ShopRequestSender getInstance()
	{
		if (shopRequestSender == null)
		{
			shopRequestSender = new ShopRequestSender();
		}
		return shopRequestSender;
	}

	public final void flushPacket()
	{
		network.send(packet);
		packet.cleanup();
	}

	public final void sendBytes(byte b, byte b1, byte b2[])
	{
		packet = new Packet((byte) 21);
		try
		{
			packet.writer().writeByte(b);
			packet.writer().writeByte(b1);
			// The length goes out as one byte, then each element as one byte; {5, 6} gives b, b1,
			// 2, 5, 6. A null array throws inside the try, so only b and b1 are sent.
			packet.writer().writeByte(b2.length);
			for (int i = 0; i < b2.length; i++)
			{
				packet.writer().write(b2[i]);	
			}
			
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}

	public final void sendCommand(byte b, byte b1)
	{
		packet = new Packet((byte) 49);
		try
		{
			packet.writer().writeByte(b);
			packet.writer().writeByte(b1);
		}
		catch (Exception exception)
		{
		}
		flushPacket();
	}

}
