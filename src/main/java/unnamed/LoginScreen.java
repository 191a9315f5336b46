/*
 * Login screen that slides two text boxes in from the left, takes an account and password, then
 * shows a server list before connecting. mode picks the focused control (0 account box, 1 password
 * box, 2 remember checkbox) and also whether the centre command is login or remember. submitLogin
 * works in two stages: the first complete submit sets loggedIn and shows the server list with a
 * random server selected, and the next one connects and sends the credentials. update animates
 * positions every frame and quits the application once more than 300 seconds pass since
 * lastLoginTime.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class LoginScreen extends Screen {
    public static LoginScreen instance;
    public TextBox username;
    public TextBox password;
    int mode; //0:user_name 1:pass word 2:remember
    private int panelX;
    private int panelWidth;
    /**
     * Vertical position of the logo, eased toward targetY by half the remaining gap on each
     * update.
     */
    private int scrollY;
    private int targetY;
    private SpriteSheet checkIcon;

    private Command rememberItem;
    private Command loginItem;
    Command extraItem;
    private Command updateItem;
    private Command exitItem;
    private boolean remember;
	/**
	 * Set on entering the screen and on each login attempt; update quits once it is more than 300
	 * seconds old.
	 */
	private long lastLoginTime = 0;
    Command menuItem;
    /**
     * False while the form is shown, true once the server list is shown; clearLoggedIn resets it.
     */
    private boolean loggedIn;
    /**
     * Top-left of the remember checkbox, recomputed in update from the password box; handleInput
     * also uses it as the tap area.
     */
    private int iconX = 0;
    private int iconY = 0;

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    public final void onEnter() {
		// Restarts the 300 second idle timer.
		lastLoginTime = System.currentTimeMillis();
		SessionData.reset();
		Assets.open("/effect.av");
		checkIcon = new SpriteSheet(Assets.getImage("check"), 12,12);
		Assets.close();
		Assets.open("/main.av");
		logo = Assets.getImage("logo");
		Assets.close();
		// The logo starts at -50 and the boxes at -panelX, so update animates both into place.
		scrollY = -50;
		resetPositions();
		GameCanvas.background.setMode(1);
		GameMidlet.player.posX = GameMidlet.player.targetX = GameConstants.mapWidth * 24 / 2 + 30;
		Camera.targetX = 200;
		Camera.x = 200;
		ItemLookup.reset();
		selectedIndex = 0;
		// One 20 px row per server in a 131 px wide view; submitLogin sets up the scroller with
		// the same values.
		GameCanvas.scroller.init(GameCanvas.centerX - 65, GameCanvas.centerY - 59, 131, 20, 131, GameMidlet.serverNames.length * 20, 0, 130, GameMidlet.serverNames.length);
		ChatHud.getInstance().setTitle("Chọn T. Phố", 140, 160, 1);
    	super.onEnter();
    }

    public LoginScreen() {
        menuItem = new Command("Menu", new LoginMenuAction(this));
        updateItem = new Command("Cập nhật", new RefreshServersAction(this));
        exitItem = new Command("Đóng", new CloseServersAction(this));
        // Screens taller than 200 px place the logo target 15 px higher.
        if (GameCanvas.screenHeight > 200) {
            this.targetY = GameCanvas.centerY - 80;
        } else {
            this.targetY = GameCanvas.centerY - 65;
        }
        this.scrollY = -50;
        // Width is the screen width minus 30, clamped to 70..99. Example: a 240 px screen gives
        // 99, and panelX = ((240 - 99) >> 1) + 29 = 99.
        this.panelWidth = GameCanvas.screenWidth - 30;
        if (this.panelWidth < 70) {
            this.panelWidth = 70;
        }
        if (this.panelWidth > 99) {
            this.panelWidth = 99;
        }
        this.panelX = ((GameCanvas.screenWidth - this.panelWidth) >> 1) + 29;
        // Screens up to 128 px wide override this with width 80; at 128, panelX = (48 >> 1) + 20 =
        // 44.
        if (GameCanvas.screenWidth <= 128) {
            this.panelWidth = 80;
            this.panelX = ((GameCanvas.screenWidth - this.panelWidth) >> 1) + 20;
        }
        this.username = new TextBox();
        this.username.y = GameCanvas.centerY - lineHeight - 10;
        this.username.width = this.panelWidth;
        this.username.height = lineHeight + 2;
        this.username.focused = true;
        this.username.label = "";
        this.username.setInputMode(3);

        this.password = new TextBox();
        this.password.y = GameCanvas.centerY + 4;
        this.password.width = this.panelWidth;
        this.password.height = lineHeight + 2;
        this.password.focused = false;
        this.password.label = "";
        this.password.setInputMode(2);

        // Restores the saved account and password; avcheck 0 means remember was on, which matches
        // what saveCredentials writes.
        this.username.setText(SpriteFactory.loadString("avac"));
        this.password.setText(SpriteFactory.loadString("avpass"));
        this.remember = SpriteFactory.loadInt("avcheck") == 0;
        this.resetPositions();
        this.mode = 0;

        this.loginItem = new Command((GameCanvas.screenWidth > 200) ? TextLabels.loginLabels[0] : TextLabels.loginLabels[1], new LoginAction(this));
        // The label is Bỏ while remember is on and Nhớ while it is off; toggleRemember keeps it in
        // step.
        this.rememberItem = new Command(this.remember ? "Bỏ" : "Nhớ", new RememberAction(this));
		leftCommand = menuItem;
        // The account box starts focused, so the right soft key clears it.
        rightCommand = this.username.clearCommand;
    }

    /**
     * Flips remember and updates the label; nothing is stored until saveCredentials runs.
     */
    protected final void toggleRemember() {
        if (!remember) {
            remember = true;
            this.rememberItem.label = "Bỏ";
        } else {
            remember = false;
            this.rememberItem.label = "Nhớ";
        }
    }

    protected final void submitLogin() {
        // The account is lowercased and trimmed, and the password is taken as typed.
        String user = this.username.getText().toLowerCase().trim();
        String pass = this.password.getText();
        if (user.equals("")) {
            return;
        }
        // An empty password moves focus to the password box instead of submitting.
        if (pass.equals("")) {
            this.mode = 1;
            this.username.focused = false;
            this.password.focused = true;
            rightCommand = this.password.clearCommand;
            return;
        }
        // The first complete submit only opens the server list at a random server; a later submit
        // connects.
        if (!loggedIn) {
        	loggedIn = true;
        	leftCommand = updateItem;
        	rightCommand = exitItem;
        	selectedIndex = RandomUtil.next(GameMidlet.serverNames.length);
        	GameCanvas.scroller.init(GameCanvas.centerX - 65, GameCanvas.centerY - 59, 131, 20, 131, GameMidlet.serverNames.length * 20, 0, 130, GameMidlet.serverNames.length);
        	return;
        }
        GameCanvas.showProgress("Đang đăng nhập...");
		// Restarts the idle timer so the 300 second check counts from this attempt.
		lastLoginTime = System.currentTimeMillis();
        GameCanvas.connect();
		RequestSender.getInstance().sendLoginDetails(user, this.password.getText(), "1.4.2");
    }

    public final void update() {
    	// Whole seconds are compared, so 300999 ms gives 300 and does not quit, while 301000 ms
    	// gives 301 and does.
    	if ((System.currentTimeMillis() - lastLoginTime) / 1000L > 300L) {
    		GameMidlet.instance.notifyDestroyed();
    	}
        if (this.username.x != this.panelX) {
            // Moves half the remaining gap, rounded down by the shift. Example: from -99 toward 99
            // the box goes to 0, 49, 74 and so on.
            this.username.x += (this.panelX - this.username.x) >> 1;
        }
        if (this.password.x != this.panelX) {
            this.password.x += (this.panelX - this.password.x) >> 1;
        }
        // The text boxes update only while the login form is shown.
        if (!loggedIn) {
            this.username.update();
            this.password.update();
        }
        if (this.targetY != this.scrollY) {
            this.scrollY += (this.targetY - this.scrollY) >> 1;
        }
        if (this.mode == 2) {
        	centerCommand = rememberItem;
        } else {
			centerCommand = loginItem;
        }
        GameCanvas.background.update();
        // The checkbox sits left of the password box: 40 px to the left on screens wider than 200
        // px, 29 px otherwise.
        if (GameCanvas.screenWidth > 200) {
            iconX = this.password.x - 40;
            iconY = GameCanvas.centerY + 36;
        } else {
            iconX = this.password.x - 29;
            iconY = GameCanvas.centerY + 40;
        }
    }

    public final void onKeyPressed(int key) {
        // Keys go only to the focused box, then to the base screen.
        if (this.username.focused) {
            this.username.keyPressed(key);
        } else if (this.password.focused) {
            this.password.keyPressed(key);
        }
        super.onKeyPressed(key);
    }

    public final void paint(Graphics g) {
        GameCanvas.background.paintBack(g);
        GameCanvas.background.paintMiddle(g);
        GameCanvas.background.paintFront(g);
        g.drawImage(logo, GameCanvas.centerX, this.scrollY - ((GameCanvas.screenWidth < 200) ? 10 : 0), Graphics.HCENTER | Graphics.VCENTER);
        // While a dialog is active, the form and server list are skipped and only the background
        // and logo are drawn.
        if (GameCanvas.activeDialog == null) {
            if (loggedIn) {
            	// server list
            	ChatHud.getInstance().paint(g);
            	// The list is clipped to a 134 px tall window and shifted up by the scroll offset;
            	// row i is at centerY - 55 + i * 20.
            	g.setClip(GameCanvas.centerX - 65, GameCanvas.centerY - 59, 131, 134);
            	g.translate(0, -ScreenState.offset);
            	ChatHud.paintHighlight(g, GameCanvas.centerX - 65, GameCanvas.centerY - 57 + selectedIndex * 20, 130, 20);
            	for (int i = 0; i < GameMidlet.serverNames.length; i++) {
					FontRenderer.normal.drawString(g, GameMidlet.serverNames[i], GameCanvas.centerX - 60, GameCanvas.centerY - 55 + i * 20, 0);
				}
            } else {
	            // The panel runs from 20 px above the account box down to centerY + 74.
	            ChatHud.paintPanel(g, this.username.x - 70, this.username.y - 20 , this.username.width + 86, GameCanvas.centerY + 94 - this.username.y);
	            this.username.paint(g);
	            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	            FontRenderer.normal.drawString(g, "Tài khoản:", this.username.x - 60, this.username.y + 4, 0);
	            FontRenderer.normal.drawString(g, "Mật khẩu:", this.password.x - 59, this.password.y + 4, 0);
				// Frame 1 marks the checkbox row as focused and frame 0 is drawn otherwise; frame
				// 2 is drawn on top when remember is on.
				int focused = 0;
				if (mode == 2) {
					focused = 1;
				}
				checkIcon.drawFrameIfInRange(focused, iconX, iconY, 0, g);
				if (remember) {
					checkIcon.drawFrameIfInRange(2, iconX, iconY, 0, g);
				}
				FontRenderer.normal.drawString(g, "Nhớ mật khẩu", iconX + 15, iconY, 0);
	            this.password.paint(g);
            }
        }
        super.paint(g);
    }

    public final void handleInput() {
        // Before login, the first tap on the checkbox area focuses it, and a tap while it is
        // already focused toggles remember.
        if (GameCanvas.pointerPressed && !loggedIn && GameCanvas.isPointerIn(iconX, iconY, 70, lineHeight)) {
            if (this.mode == 2) {
                toggleRemember();
            }
            this.mode = 2;
            this.username.focused = false;
            this.password.focused = false;
            rightCommand = null;
        }
        // Up key: in the server list it wraps from the first server to the last; on the form, mode
        // cycles 0 -> 2 -> 1 -> 0.
        if (GameCanvas.keys[2]) {
        	if (loggedIn) {
        		selectedIndex--;
        		if (selectedIndex < 0) {
        			selectedIndex = GameMidlet.serverNames.length - 1;
        		}
        		GameCanvas.scroller.scrollTo(selectedIndex);
        		// The key flag is cleared so one press moves exactly one row.
        		GameCanvas.keys[2] = false;
        	} else if (mode > 0) {
                this.mode--;
            } else {
                this.mode = 2;
            }
        }
        // Down key: the last server wraps to the first; on the form, mode cycles 0 -> 1 -> 2 -> 0.
        if (GameCanvas.keys[8]) {
        	if (loggedIn) {
        		selectedIndex++;
        		if (selectedIndex >= GameMidlet.serverNames.length) {
        			selectedIndex = 0;
        		}
        		GameCanvas.scroller.scrollTo(selectedIndex);
        		GameCanvas.keys[8] = false;
        	} else if (mode < 2) {
                this.mode++;
            } else {
                this.mode = 0;
            }
        }
        // The key flags are still set on the form, so the new mode sets focus and the right soft
        // key here; the checkbox row gets none.
        if (!loggedIn && (GameCanvas.keys[2] || GameCanvas.keys[8])) {
            GameCanvas.clearKeys();
            if (this.mode == 0) {
                this.username.focused = true;
                this.password.focused = false;
        		rightCommand = this.username.clearCommand;
            } else if (mode == 1) {
                this.username.focused = false;
                this.password.focused = true;
        		rightCommand = this.password.clearCommand;
            } else {
                this.username.focused = false;
                this.password.focused = false;
        		rightCommand = null;
            }
        }
        super.handleInput();
    }

    public final void onItemSelected(int index) {
    	// Selecting the highlighted server runs the current centre command, which update chooses.
    	if (loggedIn && index == selectedIndex) {
    		centerCommand.action.perform();
    	}
        super.onItemSelected(index);
    }

    /**
     * Places both boxes at -panelX so that update slides them right to panelX.
     */
    private void resetPositions() {
        this.username.x = -this.panelX;
        this.password.x = -this.panelX;
    }

    public final void saveCredentials() {
        // Stores the account and password only when remember is on and blanks them otherwise;
        // avcheck is 0 for remember and 1 for not.
        if (this.remember) {
            SpriteFactory.saveString("avac", this.username.getText());
            SpriteFactory.saveString("avpass", this.password.getText());
            SpriteFactory.saveInt("avcheck", 0);
        } else {
            SpriteFactory.saveString("avac", "");
            SpriteFactory.saveString("avpass", "");
            SpriteFactory.saveInt("avcheck", 1);
        }
    }

    // Always clears the flag; the value is ignored.
    static void clearLoggedIn(LoginScreen screen, boolean value) {
        screen.loggedIn = false;
    }

    /**
     * Lets other code restart the 300 second idle timer.
     */
    static void setLastLoginTime(LoginScreen screen, long time) {
        screen.lastLoginTime = time;
    }

}
