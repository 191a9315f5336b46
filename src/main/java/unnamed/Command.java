/*
 * Plain label-plus-action pair. Menus call paintIcon and onSelect on every entry, so subclasses
 * override those empty hooks to add an icon or react to highlighting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled entry of a soft key or a menu; choosing it runs its action.
 */
public class Command
{
    public String label;
    public Action action;

    public Command(String label, Action action)
    {
        this.label = label;
        this.action = action;
    }

    /**
     * Hook the menus call for each row to draw the entry's icon at x, y. A plain command has no
     * icon.
     */
    public void paintIcon(Graphics g, int x, int y)
    {
    }

    /**
     * Hook the menus call when the entry becomes the highlighted one. A plain command shows
     * nothing more.
     */
    public void onSelect()
    {
    }
}
