/*
 * Sends the two lobby requests through the shared RequestSender: quick join sends the row that the
 * LobbyScreen singleton has selected, and the room list goes with no payload; getInstance makes
 * one shared object the first time it is called.
 */
package unnamed;

/**
 * Requests of the card-game lobby.
 */
public final class RoomService
{
    private static RoomService instance;

    public static RoomService getInstance()
    {
        if (instance == null)
        {
            instance = new RoomService();
        }
        return instance;
    }

    /** Asks for a free table at the lobby's chosen room level (61 with the level). */
    public final void quickJoin()
    {
        RequestSender.getInstance().sendByte(LobbyScreen.getInstance().selectedIndex);
    }

    /** Asks for the room list (-23, a command without payload). */
    public final void requestRoomList()
    {
        RequestSender.getInstance().sendEmptyCommand();
    }
}
