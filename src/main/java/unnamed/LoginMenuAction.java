/*
 * Builds the login screen's popup menu afresh on each opening.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class LoginMenuAction implements Action
{
    private final LoginScreen owner;

    LoginMenuAction(LoginScreen ow)
    {
        owner = ow;
    }

    /**
     * Opens the login screen's menu: account name input, account login and exit.
     */
    public final void perform()
    {
        // A new Vector is built each time, so the commands always point at the current owner.
        Vector items = new Vector();
        items.addElement(new Command("Nhập tên tài khoản", new AccountNameInputAction(owner)));
        items.addElement(new Command("Đăng nhập tài khoản", new AccountLoginAction(owner)));
        items.addElement(new Command("Thoát", new ExitPromptAction(owner)));
        GameCanvas.menu.show(items, 0);
    }
}
