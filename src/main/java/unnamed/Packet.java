/*
 * Carries a command byte with either an outgoing buffer or an incoming reader, never both. The
 * constructor chosen decides which stream exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message: a command byte and its payload. A packet to send is written through writer(); a
 * received one is read through reader().
 */
public final class Packet
{
    public byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    /**
     * An outgoing packet: reader() returns null.
     */
    public Packet(byte command)
    {
        this.command = command;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * An incoming packet made by the network thread: writer() returns null and payload() has no
     * buffer.
     */
    Packet(byte command, byte[] payload)
    {
        this.command = command;
        input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public final DataOutputStream writer()
    {
        return output;
    }

    public final DataInputStream reader()
    {
        return input;
    }

    final byte[] payload()
    {
        // Returns the bytes written through writer() up to now.
        return buffer.toByteArray();
    }

    /** Drops the buffers; the packet is not used again. */
    public final void cleanup()
    {
        // PacketRouter calls this after the listener has handled the packet.
        buffer = null;
        output = null;
        input = null;
    }
}
