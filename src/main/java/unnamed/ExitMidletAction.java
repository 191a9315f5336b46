/*
 * Ends the application by calling notifyDestroyed on the running MIDlet instance.
 */
package unnamed;

import main.GameMidlet;

final class ExitMidletAction implements Action
{
    ExitMidletAction(ExitPromptAction ow)
    {
    }

    public final void perform()
    {
        GameMidlet.instance.notifyDestroyed();
    }
}
