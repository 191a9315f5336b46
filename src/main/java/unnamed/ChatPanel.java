/*
 * Runs a single shared tabbed chat screen: an inbox tab plus one tab per chat partner, drawn over
 * the parent screen, with one text box shared by all tabs along the bottom. Incoming messages,
 * private chats and key presses all act on the tab list. activeIndex picks the tab whose commands,
 * draft and input visibility refreshActive copies into the screen. Each tab keeps its own draft,
 * so saveInput has to run before activeIndex changes and refreshActive after it. The shared
 * TabHeader mirrors the tab count and unread marks but is only updated while this panel is the
 * current screen, and open re-initialises it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ChatPanel extends Screen {
    /**
     * Index 0 holds the inbox tab added by the constructor. Later tabs are appended, so indices
     * shift down when removeTab drops one.
     */
    private Vector tabs = new Vector();
    public Screen parent;
    private ChatTab inboxTab;
    public int activeIndex;
    private TextBox inputBox;
    private static ChatPanel instance;
    private boolean inputVisible = true;
    /**
     * Margins from the screen edges: the panel is the screen width minus twice panelX, and the
     * screen height minus twice panelY.
     */
    public static int panelX = 20;
    public static int panelY = 20;

    public static ChatPanel getInstance() {
        if (instance == null) {
            instance = new ChatPanel();
        }
        return instance;
    }

    public final void open(Screen parentScreen) {
        this.parent = parentScreen;

        // Drops the alert overlay and resets its state before the chat is shown.
        GameCanvas.overlays.removeElement(AlertOverlay.getInstance());
        AlertOverlay.getInstance().state = 0;

        // Opening always selects the most recently added tab; with the inbox and two chats that is
        // index 2.
        activeIndex = tabs.size() - 1;

        TabHeader.getInstance().init(getTab(activeIndex).label, GameCanvas.screenWidth - (panelX << 1), GameCanvas.screenHeight - (panelY << 1), tabs.size());
        TabHeader.getInstance().selectedIndex = activeIndex;
        refreshActive();
        refreshTabs();
        inputVisible = getTab(activeIndex).hasInput;
        super.show();
    }

    public ChatPanel() {
        inputBox = new TextBox();
        inputBox.x = panelX + 5;
        // Places the box 7 px above the soft-key bar, inside the bottom margin. The layout is
        // computed only here, so later changes to panelX or panelY don't move it.
        inputBox.y = GameCanvas.screenHeight - Screen.softKeyHeight - panelY - 7;
        inputBox.width = GameCanvas.screenWidth - (panelX << 1) - 10;
        inputBox.height = Screen.softKeyHeight + 2;
        inputBox.focused = true;
        inputBox.setMaxLength(40);
        // The inbox tab has id -1, no commands and input switched off, so the text box is hidden
        // while it is active.
        inboxTab = new ChatTab("Tin đến", -1, null, null, false);
        inboxTab.marginTop += 20;
        tabs.addElement(inboxTab);
        activeIndex = 0;
        leftCommand = new Command("Menu", new CloseListener(this));
        refreshActive();
    }

    private void refreshActive() {
        getTab(activeIndex).unread = false;
        this.centerCommand = getTab(activeIndex).centerCommand;
        this.rightCommand = getTab(activeIndex).rightCommand;
        // Loads the newly active tab's draft into the shared box; this is the counterpart of
        // saveInput.
        inputBox.setText(getTab(activeIndex).draft);
        inputVisible = getTab(activeIndex).hasInput;
        // The header is shared, so it is only updated while this panel is on screen.
        if (GameCanvas.currentScreen == this) {
            TabHeader.getInstance().setTab(getTab(activeIndex).label, activeIndex);
        }
    }

    private void saveInput() {
        getTab(activeIndex).draft = inputBox.getText();
    }

    public final void receiveMessage(int senderId, String senderName, String message) {
        ChatTab tab = findTab(senderId);
        if (tab == null) {
            // A message from an unknown sender opens a new tab with a Chat command bound to
            // SendListener; the new tab is not selected.
            tab = new ChatTab(senderName, senderId, new Command("Chat", new SendListener(this)), inputBox.clearCommand, true);
            openTab(tab);
        } else {
            tab.unread = true;
            if (GameCanvas.currentScreen == this) {
                refreshTabs();
            }
        }
        tab.unread = true;
        // Lines are stored as "name: text".
        tab.addMessage(new StringBuffer(String.valueOf(senderName)).append(": ").append(message).toString());
    }

    public final void openTab(ChatTab tab) {
        tab.unread = true;
        addTab(tab);
    }

    protected final void sendMessage() {
        // Empty input sends nothing. Otherwise the text goes to the active tab's playerId and is
        // echoed there under the local player's display name.
        if (inputBox.getText().equals("")) {
            return;
        }
        ChatTab tab = getTab(activeIndex);
        String text = inputBox.getText();
        RequestSender.getInstance().sendIdText(tab.playerId, text);
        inputBox.setText("");
        tab.addMessage(new StringBuffer(String.valueOf(GameMidlet.player.displayName)).append(": ").append(text).toString());
    }

    /**
     * Linear search that returns the first tab with the id, or null. The inbox's id -1 also
     * matches, so findTab(-1) returns the inbox.
     */
    private ChatTab findTab(int id) {
        for (int i = 0; i < tabs.size(); i++) {
            if (((ChatTab) tabs.elementAt(i)).playerId == id) {
                return (ChatTab) tabs.elementAt(i);
            }
        }
        return null;
    }

    public final ChatTab getTab(int index) {
        return (ChatTab) tabs.elementAt(index);
    }

    public final void paint(Graphics g) {
        // The parent is drawn first so the panel overlays it. Resetting the translation puts the
        // header and the input box in screen coordinates, while the tab body is shifted by the
        // margins plus 22 px.
        parent.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        TabHeader.getInstance().paint(g);
        g.translate(panelX, panelY + 22);
        getTab(activeIndex).paint(g);
        if (inputVisible) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            inputBox.paint(g);
        }
        super.paint(g);
    }

    public final void onKeyPressed(int key) {
        // Key -3 moves left and key -4 moves right, both wrapping; with three tabs, left from 0
        // goes to 2. Every key, including these, also reaches the text box when input is visible,
        // and then the base screen.
        if (key == -3) {
            saveInput();
            activeIndex--;
            if (activeIndex < 0) {
                activeIndex = tabs.size() - 1;
            }
            refreshActive();
            getTab(activeIndex).activate();
        }
        if (key == -4) {
            saveInput();
            activeIndex++;
            if (activeIndex >= tabs.size()) {
                activeIndex = 0;
            }
            refreshActive();
            getTab(activeIndex).activate();
        }
        if (inputVisible) {
            inputBox.keyPressed(key);
        }
        super.onKeyPressed(key);
    }

    public final void update() {
        // While held, key index 2 scrolls the active tab by -1 and index 8 by +1 on each update.
        if (GameCanvas.keyHeld[2]) {
            getTab(activeIndex).scroll(-1);
        }
        if (GameCanvas.keyHeld[8]) {
            getTab(activeIndex).scroll(1);
        }
        super.update();
    }

    public final void onHide() {
        // The draft is saved and the box closed only when the active tab shows input; the hide is
        // then forwarded to the parent.
        if (inputVisible) {
            saveInput();
            inputBox.close();
        }
        parent.onHide();
    }

    public final void addInboxMessage(String text) {
        inboxTab.addMessage(text);
    }

    public final void removeTab(ChatTab tab) {
        tabs.removeElement(tab);
        // If the removed tab was the last one, the selection moves to the new last index.
        if (activeIndex >= tabs.size()) {
            activeIndex = tabs.size() - 1;
        }
        TabHeader.getInstance().selectedIndex = activeIndex;
        TabHeader.getInstance().setCount(tabs.size());
        refreshTabs();
        refreshActive();
    }

    public final void openPrivateChat(int playerId, String playerName) {
        saveInput();
        ChatTab tab = findTab(playerId);
        // An existing tab is reused without a greeting line. A new one gets a Chat command bound
        // to PrivateChatListener and a starting line.
        if (tab == null) {
            tab = new ChatTab(playerName, playerId, new Command("Chat", new PrivateChatListener(this)), inputBox.clearCommand, true);
            addTab(tab);
            tab.addMessage(new StringBuffer("Bắt đầu chat với ").append(playerName).toString());
        }
        // Selects the tab by reference, not by id.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.elementAt(i) == tab) {
                activeIndex = i;
            }
        }
        refreshActive();
    }

    private void addTab(ChatTab tab) {
        tabs.addElement(tab);
        if (GameCanvas.currentScreen == this) {
            TabHeader.getInstance().setCount(tabs.size());
            refreshTabs();
        }
    }

    /**
     * Sets each header slot to 4 for a tab with unread messages and 0 otherwise.
     */
    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            if (getTab(i).unread) {
                TabHeader.getInstance().setTab(4, i);
            } else {
                TabHeader.getInstance().setTab(0, i);
            }
        }
    }
}
