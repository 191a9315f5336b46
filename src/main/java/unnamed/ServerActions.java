/*
 * Two requests about other players go through one lazily created object: one hands its arguments
 * to RequestSender's indexed command, and the other builds a packet by hand and passes it to
 * NetworkManager.
 */
package unnamed;

import java.io.IOException;

/**
 * Requests about other players: a player in this world and map, and an item bought for a player.
 */
public final class ServerActions
{
    private static ServerActions instance;

    public static ServerActions getInstance()
    {
        if (instance == null)
        {
            instance = new ServerActions();
        }
        return instance;
    }

    /** Asks about the player in the given world and map (11: world byte, map byte, player id). */
    public final void sendPlayerRequest(int worldId, int mapId, int playerId)
    {
        // Both ids are cut to their low byte, so a world or map id above 127 goes out negative;
        // for example, 200 is sent as -56.
        RequestSender.getInstance().sendIndexCommand((byte) worldId, (byte) mapId, playerId);
    }

    /**
     * Buys the item for the player in a currency (1 xu, 2 lượng). No sender has this layout, so it
     * goes as -24, the command of the server's answer: item id short, player id int, currency byte.
     */
    public final void buyForPlayer(int playerId, int itemId, int currency)
    {
        Packet packet = new Packet((byte) -24);
        try
        {
            // The order of these three writes is the wire layout; writeShort keeps only the low 16
            // bits of itemId.
            packet.writer().writeShort(itemId);
            packet.writer().writeInt(playerId);
            packet.writer().writeByte(currency);
        }
        catch (IOException e)
        {
        }
        NetworkManager.getInstance().send(packet);
        packet.cleanup();
    }
}
