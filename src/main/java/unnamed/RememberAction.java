/*
 * Toggles the login screen's remember setting.
 */
package unnamed;

final class RememberAction implements Action
{
    private final LoginScreen owner;

    RememberAction(LoginScreen ow)
    {
        owner = ow;
    }

    public final void perform()
    {
        owner.toggleRemember();
    }
}
