/*
 * A single shared guide over fixed pages. It is its own Action, so the confirm dialog's yes button
 * calls perform, which either shows the next page or stops after the last.
 */
package unnamed;

import main.GameCanvas;

/**
 * The guide: a sequence of dialogs, each leading to the next with "Có".
 */
public final class Dialogs implements Action
{
    private static final String[] pages = {
            "Phím mũi tên hoặc chạm để đi",
            "Đi lên ghế để ngồi",
            "Chạm người khác để chọn",
            "Menu: chat, cửa hàng, nông trại"
    };
    private static Dialogs instance;
    /** The page shown next; -1 while the guide is stopped. */
    private int page = -1;

    public static Dialogs getInstance()
    {
        if (instance == null)
        {
            instance = new Dialogs();
        }
        return instance;
    }

    /** Shows the current page, the first one when the guide is stopped. */
    public final void open()
    {
        // A stopped guide has page -1, which is not a valid index into pages, so open starts it
        // from 0; otherwise it re-shows the current page.
        if (page == -1)
        {
            page = 0;
        }
        GameCanvas.showConfirm(pages[page], this);
    }

    /** Starts the guide again from its first page. */
    public final void start()
    {
        page = -1;
        open();
    }

    /** Ends the guide and closes its dialog. */
    public final void stop()
    {
        page = -1;
        GameCanvas.closeDialog();
    }

    /** "Có": the next page, or the end after the last. */
    public final void perform()
    {
        // Pre-increment: on the last page (3), page becomes 4, which equals pages.length, so stop
        // resets it to -1 and closes the dialog.
        if (++page < pages.length)
        {
            open();
        }
        else
        {
            stop();
        }
    }
}
