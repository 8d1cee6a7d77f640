package com.github.bean.database.table;

import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * A book as the server sends it (field names are its JSON keys) and as the shelf keeps it: one row
 * per book and user.
 */
@Table(database = AppDatabase.class, name = "book_info")
public class BookInfo extends ParcelableModel {
    public static final Creator<BookInfo> CREATOR = creator(BookInfo.class);
    /** finished value of a completed book; 0 is ongoing. */
    public static final int STATUS_SERIAL_COMPLETED = 1;

    /**
     * book_id with user_id is the key, so each user keeps their own row of a book and saving
     * replaces only that user's.
     */
    @PrimaryKey
    public String book_id;
    @PrimaryKey
    @Column(name = "user_id")
    public String userId;
    public String com_book_id;
    public String title;
    public String cover;
    public String intro;
    public String author_name;
    public int show_author_name;
    public String book_category;
    public String language;
    public float rating;
    public List<String> tags;
    public int sale_type;
    public int adds_count;
    public int views_count;
    /**
     * Compare with STATUS_SERIAL_COMPLETED rather than treating it as a boolean.
     */
    public int finished;
    public int chapter_count;
    public int marketing_type;
    public int discount;
    public int subscribe;
    public int shelves_status;
    public String first_chapter_id;
    public String first_chapter_title;
    public String first_chapter_url;
    public String first_chapter_update_time;
    public String latestChapterTip;
    /** When the shelf row was last synced; the shelf is ordered by it. */
    public String updated;
    public String latest_book_updated;
    public String update_time;
    public String lastRead;
    /** 1 while the server has chapters newer than the shelf row. */
    public int isUpdate;
    public boolean recommendBook;
    public List<BookChapter> chapters;

    /** What a record lookup found: the local reading record and the shelf row, either may be null. */
    public interface RecordCallback {
        void onResult(ReadHistory localRecord, BookInfo shelfBook);
    }

    /** The current user's shelf row of a book, or null. */
    public static BookInfo querySingle(String bookId) {
        // Reads the user id at call time, so after an account switch it finds the new user's row.
        return query(bookId, UserUtil.getUserId());
    }

    /**
     * Package-private so other tables can look up the row of a given user; null when there is
     * none.
     */
    static BookInfo query(String bookId, String userId) {
        return SQLite.select().from(BookInfo.class)
                .where(BookInfo_Table.book_id.eq(bookId), BookInfo_Table.user_id.eq(userId)).querySingle();
    }

    /** Looks the book up off the main thread and answers on it. */
    public static void hasRecord(String bookId, String userId, RecordCallback callback) {
        // Only the shelf row is read in the background; the history lookup runs inside the
        // callback, and an empty result gives a null shelfBook.
        SQLite.select().from(BookInfo.class)
                .where(BookInfo_Table.book_id.eq(bookId), BookInfo_Table.user_id.eq(userId)).async()
                .queryListResultCallback((transaction, rows) -> callback.onResult(ReadHistory.find(bookId, userId),
                        rows.isEmpty() ? null : rows.get(0)))
                .execute();
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCom_book_id() {
        return com_book_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getLanguage() {
        return language;
    }

    public int getFinished() {
        return finished;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public String getFirst_chapter_id() {
        return first_chapter_id;
    }

    public String getFirst_chapter_title() {
        return first_chapter_title;
    }

    public String getFirst_chapter_url() {
        return first_chapter_url;
    }

    public String getFirst_chapter_update_time() {
        return first_chapter_update_time;
    }

    public int getMarketing_type() {
        return marketing_type;
    }

    public void setMarketing_type(int marketing_type) {
        this.marketing_type = marketing_type;
    }

    public int getDiscount() {
        return discount;
    }

    public boolean isRecommendBook() {
        return recommendBook;
    }

    public void setRecommendBook(boolean recommendBook) {
        this.recommendBook = recommendBook;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to it show here.
     */
    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }
}
