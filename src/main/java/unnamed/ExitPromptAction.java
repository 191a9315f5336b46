/*
 * Shows a confirmation prompt whose confirm action exits the MIDlet; nothing further happens
 * unless it is confirmed.
 */
package unnamed;

import main.GameCanvas;

final class ExitPromptAction implements Action
{
    ExitPromptAction(LoginScreen ow)
    {
    }

    public final void perform()
    {
        GameCanvas.showConfirm("Bạn có muốn thoát không ?", new ExitMidletAction(this));
    }
}
