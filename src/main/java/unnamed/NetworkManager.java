/*
 * Keeps one socket connection at a time. connect() closes any old connection, opens the streams
 * and starts a reader thread, which runs the loop in run() and queues each framed packet in
 * PacketRouter. send() writes the same framing from the game side. send() and close() share the
 * object lock, so a close cannot clear the streams in the middle of a write. A read or write
 * failure closes the connection, and sends after that are dropped.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the game server. Each packet goes as its command byte, its payload length as
 * an unsigned short and the payload; a thread of its own reads the server's packets the same way
 * into the PacketRouter.
 */
public final class NetworkManager implements Runnable
{
    private static NetworkManager instance;
    private StreamConnection connection;
    private DataOutputStream output;
    private DataInputStream input;

    public static NetworkManager getInstance()
    {
        if (instance == null)
        {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** Opens socket://address (host:port) in place of any connection open before. */
    public final void connect(String address) throws IOException
    {
        // After this the old reader's copy of the stream no longer equals input, so the old
        // thread's failure cannot close the new connection.
        close();
        connection = (StreamConnection) Connector.open(new StringBuffer("socket://").append(address).toString());
        output = connection.openDataOutputStream();
        input = connection.openDataInputStream();
        // Each connection gets its own reader thread.
        new Thread(this).start();
    }

    /** Sends the packet; without a connection it is dropped. */
    public final synchronized void send(Packet packet)
    {
        if (output == null)
        {
            return;
        }
        try
        {
            byte[] payload = packet.payload();
            output.writeByte(packet.command);
            // The length is written as two bytes, so a payload must be at most 65535 bytes.
            output.writeShort(payload.length);
            output.write(payload);
            output.flush();
        }
        catch (IOException e)
        {
            // After a write failure the fields are null, so later sends return early.
            close();
        }
    }

    public final void run()
    {
        // A local copy ties this thread to the connection it was started for.
        DataInputStream in = input;
        try
        {
            // The loop ends only when a read throws, for example when the streams are closed.
            while (in != null)
            {
                byte command = in.readByte();
                // Blocks until a whole header and then the whole payload have arrived.
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                PacketRouter.getInstance().add(new Packet(command, payload));
            }
        }
        catch (IOException e)
        {
            // Closes only when this thread still belongs to the current connection.
            if (in == input)
            {
                close();
            }
        }
    }

    /**
     * Close errors are ignored, and the fields are cleared either way, so the manager can connect
     * again.
     */
    public final synchronized void close()
    {
        try
        {
            if (connection != null)
            {
                input.close();
                output.close();
                connection.close();
            }
        }
        catch (IOException e)
        {
        }
        connection = null;
        output = null;
        input = null;
    }
}
