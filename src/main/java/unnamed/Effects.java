/*
 * A single shared screen for the world while a map effect runs. update just drives ActionSender's
 * world update. paint draws that world and, when mapId indexes TextLabels.areaNames, a title bar
 * with the area name. The soft keys reload or return through ActionSender actions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The world while a status effect of the map is on (packet -38): players move but the local one
 * waits; "Trở về" asks the server to end it. Also holds the guide labels' arrow.
 */
public final class Effects extends Screen
{
    public static SpriteSheet arrowSprite;
    private static Effects instance;

    static
    {
        // Runs once, when the class is initialised, so arrowSprite exists as soon as any code
        // touches Effects, even without getInstance. The folder is closed straight after.
        Assets.open("/effect.av");
        arrowSprite = new SpriteSheet(Assets.getImage("guide"), 9, 9);
        Assets.close();
    }

    public static Effects getInstance()
    {
        if (instance == null)
        {
            instance = new Effects();
        }
        return instance;
    }

    private Effects()
    {
        leftCommand = new Command("Tải lại", new OwnerRefreshAction(ActionSender.getInstance()));
        rightCommand = new Command("Trở về", new ReturnAction(ActionSender.getInstance()));
    }

    public final void update()
    {
        ActionSender.getInstance().update();
    }

    /** The world, the area's name over it when the map id names one. */
    public final void paint(Graphics g)
    {
        ActionSender.getInstance().paintWorld(g);
        if (ActionSender.mapId >= 0 && ActionSender.mapId < TextLabels.areaNames.length)
        {
            ChatHud.paintPanel(g, 10, 4, GameCanvas.screenWidth - 20, 20);
            FontRenderer.normal.drawString(g, TextLabels.areaNames[ActionSender.mapId], GameCanvas.centerX, 7, 2);
        }
        super.paint(g);
    }
}
