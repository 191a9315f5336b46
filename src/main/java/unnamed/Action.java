/*
 * Callback that menu commands and confirm dialogs run when they are chosen.
 */
package unnamed;

/**
 * Something a command runs when it is chosen.
 */
public interface Action
{
    void perform();
}
