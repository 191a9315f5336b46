package unnamed;

import main.GameCanvas;

/**
 * Component that takes raw message content, and has it displayed on screen in
 * an appropriate fashion
 */
public final class MessageDispatcher {
    public static boolean pending;

    /**
     * Process a new message and display it on screen
     *
     * @param type type of the message
     * @param user user associated with the message (if there is one)
     * @param text text of the message
     */
    public static void showMessage(int type, String user, String text) {
        if (GameCanvas.currentScreen != ChatPanel.getInstance()) {
            // The unread count grows only while the chat panel is not on screen.
            MessageIndicator.getInstance().unreadCount += 1;
            boolean found = false;
            // The indicator is opened only if no indicator is already in the overlay list, so it
            // is never added twice.
            for (int i = 0; i < GameCanvas.overlays.size(); i++) {
                if (GameCanvas.overlays.elementAt(i) instanceof MessageIndicator) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                MessageIndicator.getInstance().open();
            }
        }
        // The chat panel receives every message, whichever screen is showing.
        ChatPanel.getInstance().receiveMessage(type, user, text);
    }
}
