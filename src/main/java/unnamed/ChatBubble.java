package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Bubble shown when an actor has a message to display
 */
public final class ChatBubble extends Overlay {

	private int remainingTicks;
	private int x;
	private int y;
	private int height;
	private int width;
	private String[]  lines;
	private boolean visible;

	public Actor target;
	private static SpriteSheet boxImage;
	private static SpriteSheet arrowImage;

	static {
		Assets.open("/main.av");
		boxImage = new SpriteSheet(Assets.getImage("chatPopup1"), 8, 8);
		arrowImage = new SpriteSheet(Assets.getImage("arrow"), 9, 9);
		Assets.close();
	}

	/**
	 * Create a new chat bubble *
	 * @param length number of ticks to display bubble
	 * @param text text to show on bubble
	 * @param target target to attach bubble to
	 */
	public final void show(int length, String text, Actor target) {
		// Target and text are set before open so that the first paint has its lines and size.
		this.target = target;
		this.setText(length, text);
		super.open();
		this.visible = true;
	}

	/**
	 * Change the text shown on the bubble
	 *
	 * @param length length to display bubble
	 * @param text new text for the bubble
	 */
	public final void setText(int length, String text) {
		this.lines = FontRenderer.bubble.wrap(text, 60);
		// Each line is 14 px, plus 8 px padding, so 3 lines give 50.
		this.height = 14 * this.lines.length + 4 +4;
		// The width is at least 30, or the widest line plus 5.
		this.width = 30;
		for (int i = 0; i < this.lines.length; i++) {
			int t = FontRenderer.bubble.getWidth(this.lines[i]) + 5;
			if (t > this.width) {
				this.width = t;
			}
		}
		this.layout();
		this.remainingTicks = length;
	}

	// Places the bubble above the target, or at the screen centre without one
	private void layout() {
		// Without a target, the bubble sits at the screen centre. Otherwise it sits 40 px above
		// the target.
		int tx = 0;
		int ty = 0;
		if (this.target != null) {
			tx = this.target.posX - Camera.x;
			ty = this.target.posY - 40 - Camera.y;
		} else {
			tx = GameCanvas.centerX;
			ty = GameCanvas.centerY;
		}
		
		if (GameCanvas.currentScreen instanceof WorldScreen && (WorldScreen.inWorld || WorldScreen.inRoom)) {
			// Keeps the top at least 10 px down and x within 32..screenWidth - 40.
			if (ty - this.height < 0) {
				ty = 10 + this.height;
			}
			if (tx - 30 < 0) {
				tx = 32;
			}
			if (tx + 30 > GameCanvas.screenWidth) {
				tx = GameCanvas.screenWidth - 40;
			}
		}
		this.x = tx;
		this.y = ty;
	}

	/** @see unnamed.Overlay#tick() */
	public final void tick() {
		// A bubble shown with a length of 0 or less never expires.
		if (this.remainingTicks > 0) {
			this.remainingTicks--;
			this.layout();
			if (this.remainingTicks == 0) {
				// On expiry the bubble leaves the overlay list and drops its target and lines.
				GameCanvas.overlays.removeElement(this);
				this.visible = false;
				this.target = null;
				this.lines = null;
			}
		}
	}

	/** @see unnamed.Overlay#paint(Graphics) */
	public final void paint(Graphics g) {
		// Nothing is drawn while the chat panel is open, while hidden, or when x is outside
		// -60..screenWidth.
		if (GameCanvas.currentScreen == ChatPanel.getInstance()
				|| !this.visible
				|| this.x + 60 < 0
				|| this.x > GameCanvas.screenWidth) {
			return;
		}
		if (GameCanvas.currentScreen == ShopMenu.getInstance()
				|| GameCanvas.currentScreen == DetailScreen.getInstance()
				|| GameCanvas.currentScreen == AppContext.getInstance()) {
			return;
		}
		// Cancels any translation left by the caller so the bubble draws in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// The box is centred on x and ends 4 px above y, where the arrow is drawn.
		int left = this.x - this.width / 2;
		int top = this.y - this.height - 4;
		int w = this.width;
		int h = this.height;
		int borderColor = 1;
		// White fill; the border colour of 1 is almost black.
		int fill = 0xffffff;
		// The 8 px corner frames are 0 top-left, 1 top-right, 3 bottom-left and 2 bottom-right.
		boxImage.drawFrameIfInRange(0, left, top, 0, g);
		boxImage.drawFrameIfInRange(1, left + w - 8, top, 0, g);
		boxImage.drawFrameIfInRange(3, left, top + h - 8, 0, g);
		boxImage.drawFrameIfInRange(2, left + w - 8, top + h - 8, 0, g);
		g.setColor(fill);
		g.fillRect(left + 8, top, w - 2 *8, 8);
		g.fillRect(left + 8, top + h - 8, w - 2*8, 7);
		g.fillRect(left, top + 8, w, h - 2*8);
		g.setColor(borderColor);
		g.fillRect(left + 8, top, w - 2*8, 1);
		g.fillRect(left + 8, top + h - 1, w - 2*8, 1);
		g.fillRect(left, top + 8, 1, h - 16);
		g.fillRect(left + w - 1, top + 8, 1, h - 16);
		arrowImage.drawFrame(0, this.x, this.y - 5, 0, Graphics.HCENTER | Graphics.TOP, g);
		// Text starts at y - height and moves down 14 px per line.
		int yText = this.y - this.height;
		for (int i = 0; i < this.lines.length; i++) {
			FontRenderer.bubble.drawString(g, this.lines[i], this.x, yText, 2);
			yText += 14;
		}
	}
}
