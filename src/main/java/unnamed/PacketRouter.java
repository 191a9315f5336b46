/*
 * Connects the network thread to the game loop. The reader thread calls add(), and the game loop
 * calls dispatch(), which drains the queue in order into the listener and then cleans each packet
 * up. The queue is guarded by the object lock.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the packets the network thread has read until the game loop hands them to the listener.
 */
public final class PacketRouter
{
    private static PacketRouter instance;
    /**
     * Packets dispatched while this is null are still taken off the queue and dropped.
     */
    public PacketListener listener;
    private final Vector queue = new Vector();

    public static PacketRouter getInstance()
    {
        if (instance == null)
        {
            instance = new PacketRouter();
        }
        return instance;
    }

    /**
     * Called from the network reader thread.
     */
    final synchronized void add(Packet packet)
    {
        queue.addElement(packet);
    }

    /** Called by the game loop: each waiting packet goes to the listener in arrival order. */
    public final void dispatch()
    {
        while (true)
        {
            Packet packet;
            // The lock covers only the removal, so the handler runs unlocked and the network
            // thread can keep adding.
            synchronized (this)
            {
                if (queue.isEmpty())
                {
                    return;
                }
                packet = (Packet) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            if (listener != null)
            {
                listener.handle(packet);
            }
            // Runs whether or not a listener handled the packet.
            packet.cleanup();
        }
    }

    /**
     * Drops packets that are still waiting.
     */
    final synchronized void clear()
    {
        queue.removeAllElements();
    }
}
