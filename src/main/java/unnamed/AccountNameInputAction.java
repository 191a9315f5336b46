package unnamed;

import main.GameCanvas;

/*
 * 
 *     Action executed to input account name.
 *
 */
final class AccountNameInputAction implements Action
{
    final LoginScreen owner;

    AccountNameInputAction(LoginScreen ow)
    {
        owner = ow;
    }

    /**
     * The handler gets this action so it can reach the owning screen. activeDialog is set after
     * show.
     */
    public final void perform()
    {
    	// Request account name input from user
        GameCanvas.inputDialog.show("Tên tài khoản", new AccountNameHandler(
                this), 3);
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
}
