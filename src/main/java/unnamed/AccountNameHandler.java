/*
 * Takes the text of a confirmed input dialog and writes it into the username box of the login
 * screen reached through the action's owner, without logging in.
 */
package unnamed;

/**
 * Puts the typed account name in the login screen's user name box.
 */
final class AccountNameHandler implements TextSink
{
    private final AccountNameInputAction action;

    AccountNameHandler(AccountNameInputAction ac)
    {
        action = ac;
    }

    public final void write(String text)
    {
        action.owner.username.setText(text);
    }
}
