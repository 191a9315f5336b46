package unnamed;

import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class ExitMidletAction implements Action
{
    /**
     * The owner argument is not kept.
     */
    ExitMidletAction(ExitPromptAction ow)
    {
    }

    public final void perform()
    {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
