/*
 * Keeps the current resource folder in one static field. Callers open a folder, load images by
 * name, then close it. getImage builds its path from that field, so it belongs between open and
 * close.
 */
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
            return Image.createImage(new StringBuffer(folder).append('/').append(name).append(".png").toString());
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
