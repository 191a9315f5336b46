/*
 * Adapts a ChatPanel to the Action interface, so that a command can trigger that panel's
 * sendMessage.
 */
package unnamed;

final class SendListener implements Action
{
    private final ChatPanel owner;

    SendListener(ChatPanel ow)
    {
        owner = ow;
    }

    /**
     * "Chat" of a tab that an incoming message opened: sends what is typed to its sender.
     */
    public final void perform()
    {
        owner.sendMessage();
    }
}
