/*
 * Handles each server packet that PacketRouter dispatches.
 */
package unnamed;

/**
 * Receives every packet from the server, on the game thread.
 */
public interface PacketListener
{
    void handle(Packet packet);
}
