/*
 * Keeps the local player's show or hide settings as one byte each and lets the player flip them
 * from the popup menu. show() builds one Command per listed setting with this object as its
 * action, so choosing any row calls perform(). perform() finds which setting it is by the row's
 * place in rows and relabels that row in place.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The local player's settings, one per row of TextLabels.menuLabels (0 names, 1 guide labels, 2
 * sound): 0 shows, 1 hides. show() lists them in the popup menu, where choosing a row toggles it.
 */
public final class HeroHolder implements Action
{
    private static HeroHolder instance;
    /**
     * Every option starts at 0, which is the shown state.
     */
    public byte[] options = new byte[TextLabels.menuLabels.length];
    private final Vector rows = new Vector();

    public static HeroHolder getInstance()
    {
        if (instance == null)
        {
            instance = new HeroHolder();
        }
        return instance;
    }

    /** Lists the settings that have state labels (the rows before sound). */
    public final void show()
    {
        rows.removeAllElements();
        // Listing stops at the first row whose state label is empty, even when later rows exist.
        for (int i = 0; i < options.length && TextLabels.menuLabels[i][0].length() > 0; i++)
        {
            rows.addElement(new Command(label(i), this));
        }
        GameCanvas.menu.show(rows, 0);
    }

    /** Toggles the highlighted row; the menu stays open. */
    public final void perform()
    {
        // Rows are added in option order, so a row's place in rows is also its option index.
        int i = rows.indexOf(GameCanvas.selection);
        // Flips between 0 and 1.
        options[i] = (byte) (1 - options[i]);
        ((Command) GameCanvas.selection).label = label(i);
    }

    private String label(int i)
    {
        // Label 2 is the setting's name and labels 0 and 1 are its state words, picked by the
        // option value; option 1 of row 0 reads as label [0][2], then ": ", then label [0][1].
        return new StringBuffer(TextLabels.menuLabels[i][2]).append(": ").append(TextLabels.menuLabels[i][options[i]]).toString();
    }
}
