/*
 * Receives the text of a confirmed input dialog, writes it into the login screen's username box,
 * and only then submits the login, which sends the new name.
 */
package unnamed;

/**
 * Sets the typed account name and submits the login with it.
 */
final class AccountLoginHandler implements TextSink
{
    private final LoginScreen screen;

    AccountLoginHandler(LoginScreen sc)
    {
        screen = sc;
    }

    public final void write(String text)
    {
        screen.username.setText(text);
        screen.submitLogin();
    }
}
