package bookshelf;

import com.baidu.baselibrary.util.UserUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.github.bean.database.table.BookInfo;
import com.github.bean.database.table.BookInfo_Table;
import com.jalriza.exitCarpenterUniversalActual.legal.BookDetailPresenter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * The shelf kept in the database: one BookInfo row per book and user.
 */
public class BookShelf {
    private static final BookShelf INSTANCE = new BookShelf();

    public static BookShelf getInstance() {
        return INSTANCE;
    }

    /** Keeps the book on the shelf here and adds it to the account's library on the server. */
    public void addBook(BookInfo book, String userId) {
        if (book == null) {
            return;
        }
        // The row is stamped with the user and the current time before saving, then the server
        // library is told; a null book does neither.
        book.userId = userId;
        book.updated = TimeUtils.getNowString();
        book.save();
        new BookDetailPresenter().addBookToLibrary(book.book_id);
    }

    /** Whether the book is on the current user's shelf. */
    public boolean isInShelf(BookInfo book) {
        return BookInfo.querySingle(book.book_id) != null;
    }

    public void removeBook(BookInfo book, String userId) {
        book.userId = userId;
        book.delete();
    }

    public void deleteBooks(List<BookInfo> books, String userId) {
        for (BookInfo book : books) {
            removeBook(book, userId);
        }
    }

    /** Renames the current user's shelf rows of a book to the title the server now gives. */
    public void updateBookTitle(String comBookId, String title) {
        // Only the logged-in user's rows (UserUtil.getUserId) are renamed; other users' rows of
        // the same book keep their title; with no row nothing happens.
        for (BookInfo book : SQLite.select().from(BookInfo.class).where(BookInfo_Table.com_book_id.eq(comBookId),
                BookInfo_Table.user_id.eq(UserUtil.getUserId())).queryList()) {
            book.title = title;
            book.update();
        }
    }
}
