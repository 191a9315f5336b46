/*
 * Closes the dialog and, only when the current screen is the Effects instance, shows the waiting
 * screen and sends a get-handler request with 8.
 */
package unnamed;

import main.GameCanvas;

final class ReturnAction implements Action
{
    ReturnAction(ActionSender ow)
    {
    }

    public final void perform()
    {
        GameCanvas.closeDialog();

        if (GameCanvas.currentScreen == Effects.getInstance())
        {
            GameCanvas.showWaiting();
            RequestSender.getInstance().sendGetHandler(8);
        }
    }
}
