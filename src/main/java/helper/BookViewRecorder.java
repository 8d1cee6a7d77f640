package helper;

import android.text.TextUtils;

import com.tencent.common.util.PreferencesUtil;

/**
 * Remembers the book whose detail page was shown last and how often each book's detail was
 * opened, in the app's preference store.
 */
public class BookViewRecorder {
    private static final BookViewRecorder INSTANCE = new BookViewRecorder();

    public static BookViewRecorder getInstance() {
        return INSTANCE;
    }

    public void recordView(String bookId, String title) {
        // With no id nothing is recorded. A null title is stored as an empty string.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        PreferencesUtil.put("last_viewed_book_id", bookId);
        PreferencesUtil.put("last_viewed_book_title", title == null ? "" : title);
    }

    public void recordOpen(String bookId, String title) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String key = "book_detail_opens_" + bookId;
        // The count starts from 0, so the first open stores 1.
        PreferencesUtil.put(key, PreferencesUtil.get(key, 0) + 1);
    }
}
