/*
 * Fixed Vietnamese interface strings kept as public static arrays and grouped by topic: game
 * types, player counts, rooms, farm items, ranks, and account actions. The arrays have no
 * accessors, so the order and length of each one decide which label an index yields. An index past
 * the end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class TextLabels {
    /**
     * Four game names, at indices 0 to 3.
     */
    public static final String[] gameNames = {
            "Tiến lên",
            "Phỏm",
            "Cờ tướng",
            "Caro"
    };

    public static final String[] playerCounts = {
            "Solo 2 người",
            "3 người",
            "4 người"
    };

    /**
     * The first two entries end in a colon and a space, so a value can be appended directly. The
     * third entry has no colon.
     */
    public static final String[] levelLabels = {
            "C.độ chính: ",
            "C.độ nông trại: ",
            "Cấp độ"
    };

    /**
     * Ten entries: six farm supplies, then four animals (chicken, cow, pig, dog).
     */
    public static final String[] farmItems = {
            "Phân bón",
            "Thuốc trừ sâu",
            "Thuốc diệt cỏ",
            "Thuốc bổ",
            "Thuốc 2",
            "Thuốc 3",
            "Gà",
            "Bò",
            "Heo",
            "Chó"
    };

    public static final String[] animalActions = {
            "Nhảy",
            "Nằm",
            "Ngồi bệt",
            "Quỳ"
    };

    public static final String[] roomLevels = {
            "Phòng sơ cấp",
            "Phòng trung cấp",
            "Phòng cao thủ"
    };

    /**
     * Each row holds a shown word, a hidden word and a title. The sound row leaves both state
     * words empty.
     */
    public static final String[][] menuLabels = {
            {"hiện", "ẩn", "Tên"},
            {"hiện", "ẩn", "Chỉ đường"},
            {"", "", "âm thanh"}
    };

    public static final String[] areaNames = {
            "Khu giải trí",
            "Công viên",
            "Khu cao cấp",
            "Nông trại"
    };

    /**
     * Cow, pig and dog, in the same order as the last three entries of farmItems.
     */
    public static final String[] feedPrompts = {
            "Bạn muốn cho bò ăn không ?",
            "Bạn muốn cho heo ăn không ?",
            "Bạn muốn cho chó ăn không ?"
    };

    public static final String[] rankNames = {
            "Bạn bè",
            "Top đại gia",
            "Top cao thủ",
            "Phú nông",
            "Thần nông"
    };

    /**
     * A full form followed by an abbreviated form.
     */
    public static final String[] loginLabels = {
            "Đăng nhập",
            "Đ.Nhập"
    };

    public static final String[] registerLabels = {
            "Đăng ký",
            "Đ.Ký"
    };

    /**
     * Only the first entry is a prefix with a trailing colon. The other five are short attribute
     * names.
     */
    public static final String[] statLabels = {
            "C.Độ: ",
            "T.Thiện",
            "G.Rối",
            "S.Điệu",
            "V.Vẻ",
            "S.Khỏe"
    };

    public static final String[] bankLabels = {
            "Nạp tiền",
            "Chuyển tiền",
            "Bản thân"
    };

    /**
     * Two directions of transfer between the main account and the farm account.
     */
    public static final String[] transferLabels = {
            "TK chính Ă TK nông trại",
            "TK nông trại Ă TK chính"
    };

    public static final String[] genders = {
            "Nam",
            "Nữ"
    };
}
