/*
 * Opens the shared Dialogs singleton when performed.
 */
package unnamed;

final class ShowDialogAction implements Action
{
    ShowDialogAction(ActionSender ow)
    {
    }

    public final void perform()
    {
        Dialogs.getInstance().open();
    }
}
