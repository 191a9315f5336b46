/*
 * Sends the chat tab's typed text through sendMessage.
 */
package unnamed;

final class PrivateChatListener implements Action
{
    private final ChatPanel owner;

    PrivateChatListener(ChatPanel ow)
    {
        owner = ow;
    }

    /**
     * "Chat" of a tab opened for a chosen player: sends what is typed to that player.
     */
    public final void perform()
    {
        owner.sendMessage();
    }
}
