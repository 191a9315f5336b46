/*
 * Action bound to one LoginScreen; performing it restores that screen's login-form soft keys and
 * turns the shared scroller off.
 */
package unnamed;

import main.GameCanvas;

final class CloseServersAction implements Action
{
    private final LoginScreen owner;

    CloseServersAction(LoginScreen ow)
    {
        owner = ow;
    }

    /**
     * Leaves the server list for the login form, with the form's commands back.
     */
    public final void perform()
    {
        LoginScreen.clearLoggedIn(owner, false);
        owner.leftCommand = owner.menuItem;
        // Mode 1 gets the password field's clear command, mode 0 the username's, and any other
        // mode no right command.
        owner.rightCommand = owner.mode == 1 ? owner.password.clearCommand : (owner.mode == 0 ? owner.username.clearCommand : null);
        GameCanvas.scroller.enabled = false;
    }
}
