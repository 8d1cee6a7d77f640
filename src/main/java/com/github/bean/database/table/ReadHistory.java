/*
 * Keeps one reading record per book and user, with the chapter reached and when; find and listOf
 * read records back, and getBookInfo links a record to its shelf row lazily.
 */
package com.github.bean.database.table;

import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/** The last reading of a shelf book by a user; its book is the user's shelf row. */
@Table(database = AppDatabase.class, name = "read_history")
public class ReadHistory extends BaseModel {
    private static final Property<String> BOOK_ID = new Property<>(ReadHistory.class, "bookId");
    private static final Property<String> USER_ID = new Property<>(ReadHistory.class, "userId");
    private static final Property<Long> READ_TIME = new Property<>(ReadHistory.class, "readTime");

    @PrimaryKey
    public String bookId;
    @PrimaryKey
    public String userId;
    public int chapterPos;
    public long readTime;
    /**
     * Filled on the first getBookInfo call and reused on later ones.
     */
    private transient BookInfo bookInfo;

    /**
     * Queries only while the cache is null, so a missing shelf row is looked up again on every
     * call; DataBaseManager.getReadHistory drops records whose row is gone.
     */
    public BookInfo getBookInfo() {
        if (bookInfo == null) {
            bookInfo = BookInfo.query(bookId, userId);
        }
        return bookInfo;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    /**
     * Both parts of the primary key are matched, so this returns the single record or null.
     */
    public static ReadHistory find(String bookId, String userId) {
        return SQLite.select().from(ReadHistory.class).where(BOOK_ID.eq(bookId), USER_ID.eq(userId)).querySingle();
    }

    /** A user's histories, the latest first. */
    public static List<ReadHistory> listOf(String userId) {
        // Passing false sorts readTime descending.
        return SQLite.select().from(ReadHistory.class).where(USER_ID.eq(userId)).orderBy(READ_TIME, false).queryList();
    }
}
