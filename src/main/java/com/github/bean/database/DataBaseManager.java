package com.github.bean.database;

import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.database.table.BookInfo;
import com.github.bean.database.table.ReadHistory;

import f1.ReadRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading histories of shelf books: saved as a book is read, listed for the last-read popup and
 * looked up before reading.
 */
public class DataBaseManager {
    private static final DataBaseManager INSTANCE = new DataBaseManager();

    public static DataBaseManager getInstance() {
        return INSTANCE;
    }

    /** The current user's histories of books still on the shelf, the latest first. */
    public List<ReadHistory> getReadHistory() {
        List<ReadHistory> histories = new ArrayList<>();
        // listOf already sorts the latest first, and filtering keeps that order.
        for (ReadHistory history : ReadHistory.listOf(UserUtil.getUserId())) {
            // Drops histories whose book has left the shelf; getBookInfo looks the row up and
            // caches it.
            if (history.getBookInfo() != null) {
                histories.add(history);
            }
        }
        return histories;
    }

    /** Records that the user is reading the book now, and the chapter (1 on) where reading stopped. */
    public void save(BookInfo book, String userId) {
        // Reuses the existing row so a book keeps one history per user.
        ReadHistory history = ReadHistory.find(book.book_id, userId);
        if (history == null) {
            history = new ReadHistory();
            history.bookId = book.book_id;
            history.userId = userId;
        }
        history.readTime = System.currentTimeMillis();
        // One more than the recorder's chapter index: index 4 is saved as chapter 5.
        history.chapterPos = ReadRecorder.chapterOf(book.book_id) + 1;
        history.save();
    }

    /** Tells whether the current user has read the book before. */
    public void queryRecord(String bookId, String comBookId, Callback callback) {
        // Synchronous: the callback runs on the calling thread before this returns.
        ReadHistory history = ReadHistory.find(bookId, UserUtil.getUserId());
        if (history == null) {
            callback.onNoRecord();
        } else {
            callback.onRecordFound(history);
        }
    }

    public interface Callback {
        void onNoRecord();

        void onRecordFound(ReadHistory record);
    }
}
