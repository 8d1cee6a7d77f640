/*
 * Stores and reads book catalogs through DBFlow: saveChapters writes a book's list with each
 * position as its sort value, and queryChapters orders by that sort, so a catalog reads back in
 * the order it was saved. Both query paths hand their rows to one helper that calls onEmpty for no
 * rows and onData otherwise.
 */
package dao;

import com.github.bean.database.AppDatabase;
import com.github.bean.database.table.BookChapter;
import com.github.bean.database.table.BookChapter_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

import listener.DataListener;

/** The catalogs of books kept in the database. */
public class BookDao {
    private static final BookDao INSTANCE = new BookDao();

    public static BookDao getInstance() {
        return INSTANCE;
    }

    /** A book's stored chapters in catalog order; async answers on the main thread. */
    public void queryChapters(boolean async, String bookId, DataListener listener) {
        Where<BookChapter> query = SQLite.select().from(BookChapter.class)
                .where(BookChapter_Table.book_id.eq(bookId)).orderBy(BookChapter_Table.sort, true);
        if (async) {
            // The async path reaches the same answer helper as the blocking one, through DBFlow's
            // result callback.
            query.async().queryListResultCallback((transaction, chapters) -> answer(chapters, listener)).execute();
        } else {
            answer(query.queryList(), listener);
        }
    }

    private static void answer(List<BookChapter> chapters, DataListener listener) {
        // A book with no stored rows, or an id that matches none, gets onEmpty rather than an
        // empty list.
        if (chapters.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onData(chapters);
        }
    }

    /** Replaces a book's stored catalog with the given chapters, in one transaction. */
    public void saveChapters(String bookId, List<BookChapter> chapters) {
        // A null list leaves the stored catalog as it is, while an empty list deletes it.
        if (chapters == null) {
            return;
        }
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(wrapper -> {
            // The old rows are deleted first, inside the same transaction as the inserts, so
            // chapters missing from the new list do not stay behind.
            SQLite.delete(BookChapter.class).where(BookChapter_Table.book_id.eq(bookId)).execute();
            for (int i = 0; i < chapters.size(); i++) {
                BookChapter chapter = chapters.get(i);
                // Overwrites book_id and sort on the caller's own objects, e.g. the third chapter
                // gets sort 2.
                chapter.book_id = bookId;
                chapter.sort = i;
                chapter.insert();
            }
        });
    }
}
