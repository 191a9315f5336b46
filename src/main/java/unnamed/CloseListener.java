/*
 * Action holding its chat panel; performing it shows the panel's parent screen again.
 */
package unnamed;

final class CloseListener implements Action
{
    private final ChatPanel owner;

    CloseListener(ChatPanel ow)
    {
        owner = ow;
    }

    /**
     * "Menu" of the chat panel: back to the screen it was opened over. Each tab keeps its draft.
     */
    public final void perform()
    {
        owner.parent.show();
    }
}
