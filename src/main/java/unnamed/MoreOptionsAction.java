/*
 * Opens the AppContext screen.
 */
package unnamed;

/**
 * "Chức năng khác" of the lobby's menu: opens the AppContext screen.
 */
final class MoreOptionsAction implements Action
{
    /**
     * The menu argument is not kept.
     */
    MoreOptionsAction(RoomMenuAction menu)
    {
    }

    public final void perform()
    {
        AppContext.getInstance().show();
    }
}
