package f1;

import com.tencent.common.util.PreferencesUtil;

/** Where the user stopped in each book (chapter, page, character offset), so the reader reopens there. */
public class ReadRecorder {
    private static final String KEY = "read_record_";

    public void record(String bookId, int chapterIndex, int pageIndex, int offset) {
        // Stored as "chapter,page,offset". For example, "3,12,450" is chapter 3, page 12, offset
        // 450.
        PreferencesUtil.putString(KEY + bookId, chapterIndex + "," + pageIndex + "," + offset);
    }

    /** The chapter index recorded for the book, 0 when none. */
    public static int chapterOf(String bookId) {
        String record = PreferencesUtil.getString(KEY + bookId, "");
        try {
            // Only the first field is read back. A malformed number falls back to 0.
            return record.isEmpty() ? 0 : Integer.parseInt(record.split(",")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
