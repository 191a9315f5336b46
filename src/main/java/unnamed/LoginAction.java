/*
 * Sends the login screen's submit to submitLogin.
 */
package unnamed;

final class LoginAction implements Action
{
    private final LoginScreen owner;

    LoginAction(LoginScreen ow)
    {
        owner = ow;
    }

    /**
     * The first complete submit opens the server list, the next one connects (submitLogin).
     */
    public final void perform()
    {
        owner.submitLogin();
    }
}
