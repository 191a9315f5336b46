/*
 * Base of every full-screen view: show() swaps GameCanvas.currentScreen and runs the hide and
 * enter hooks, the game loop calls update and then handleInput, and paint draws a soft-key bar for
 * whichever of the three commands are set. A command runs from a tap inside its 40x22 area at
 * commandPositions or from the raw key codes -6, -5 and -7. Subclasses override the hooks and call
 * super, so that keys are still cleared and the bar is still drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A full screen of the game with up to three soft-key commands along the bottom: left, centre
 * and right. The left soft key, fire and the right soft key run them, and so does a tap on one.
 */
public abstract class Screen
{
    public static int softKeyHeight = 18;
    /** Top-left corners of the 40x22 tap areas of the left, centre and right commands. */
    public static Waypoint[] commandPositions = new Waypoint[3];

    public Command leftCommand;
    public Command centerCommand;
    public Command rightCommand;
    public int lineHeight = FontRenderer.normal.height;
    public Image logo;
    public int selectedIndex;

    /**
     * Makes this the current screen: the one shown before is told it is hidden and an open
     * popup menu closes.
     */
    public void show()
    {
        // The old screen is captured before the swap, so its onHide runs when currentScreen
        // already points here; showing the same screen again skips onHide but still runs onEnter
        // again.
        Screen previous = GameCanvas.currentScreen;
        GameCanvas.closeMenu();
        GameCanvas.currentScreen = this;
        if (previous != null && previous != this)
        {
            previous.onHide();
        }
        onEnter();
    }

    /** Called by show(); presses made before the screen appeared do not reach it. */
    public void onEnter()
    {
        GameCanvas.clearKeys();
    }

    /** Called when another screen is shown in place of this one. */
    public void onHide()
    {
    }

    /** One game-loop step, before handleInput. */
    public void update()
    {
    }

    /** Reads the key and pointer state once per game-loop step. */
    public void handleInput()
    {
        if (!GameCanvas.pointerPressed)
        {
            return;
        }
        Command[] commands = {leftCommand, centerCommand, rightCommand};
        for (int i = 0; i < 3; i++)
        {
            if (commands[i] != null && GameCanvas.isPointerIn(commandPositions[i].x, commandPositions[i].y, 40, 22))
            {
                // The press is consumed before the action runs, so only the first matching command
                // fires, and nothing later in this step treats the same press as a new tap.
                GameCanvas.pointerPressed = false;
                commands[i].action.perform();
                return;
            }
        }
    }

    /** Each raw key code as it is pressed: the soft keys and fire run the commands. */
    public void onKeyPressed(int key)
    {
        // -6, -5 and -7 pick the left, centre and right command; any other key, or a slot with no
        // command, does nothing here.
        Command command = key == -6 ? leftCommand : (key == -5 ? centerCommand : (key == -7 ? rightCommand : null));
        if (command != null)
        {
            command.action.perform();
        }
    }

    /** A tap on row index of the scroller's list. */
    public void onItemSelected(int index)
    {
        selectedIndex = index;
    }

    /** Draws the soft-key bar; subclasses draw their content first. */
    public void paint(Graphics g)
    {
        // Translation and clip left by a subclass are undone, so the bar is placed in absolute
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Command[] commands = {leftCommand, centerCommand, rightCommand};
        int top = GameCanvas.screenHeight - softKeyHeight;
        if (leftCommand != null || centerCommand != null || rightCommand != null)
        {
            g.setColor(0xd8e8f8);
            g.fillRect(0, top, GameCanvas.screenWidth, softKeyHeight);
        }
        for (int i = 0; i < 3; i++)
        {
            if (commands[i] != null)
            {
                // The left label starts 2 px in, the centre label sits on centerX and the right
                // label ends 2 px from the edge; the anchor codes 0, 2 and 1 passed below match
                // these positions.
                int x = i == 0 ? 2 : (i == 1 ? GameCanvas.centerX : GameCanvas.screenWidth - 2);
                FontRenderer.normal.drawString(g, commands[i].label, x, top + 2, i == 0 ? 0 : (i == 1 ? 2 : 1));
            }
        }
    }
}
