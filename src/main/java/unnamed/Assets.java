package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Art comes from resource folders such as /main.av; one folder is open at a time.
 */
public final class Assets
{
    private static String folder;

    public static void open(String path)
    {
        folder = path;
    }

    /**
     * Loads name.png from the open folder; null when it is not there.
     */
    public static Image getImage(String name)
    {
        try
        {
            return Image.createImage(folder + "/" + name + ".png");
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public static void close()
    {
        folder = null;
    }
}
