/*
 * Opens the shared input dialog with a text prompt, mode 3 and an AccountLoginHandler bound to the
 * owning screen, then makes that dialog the active one.
 */
package unnamed;

import main.GameCanvas;

final class AccountLoginAction implements Action
{
	private LoginScreen owner;

	AccountLoginAction(LoginScreen ow)
	{
		owner = ow;
	}

	public final void perform()
	{
		GameCanvas.inputDialog.show("Tên tài khoản:",
				new AccountLoginHandler(
				owner), 3);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}
}
