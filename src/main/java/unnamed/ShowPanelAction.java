/*
 * Calls show on the HeroHolder singleton when performed.
 */
package unnamed;

final class ShowPanelAction implements Action
{
    ShowPanelAction(ActionSender ow)
    {
    }

    public final void perform()
    {
        HeroHolder.getInstance().show();
    }
}
