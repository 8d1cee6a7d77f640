package event;

import com.github.bean.database.table.BookInfo;

/** The reader loaded a book's detail. */
public class BookDetailEvent {
    /**
     * Subscribers share this same BookInfo object.
     */
    public final BookInfo bookInfo;

    public BookDetailEvent(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
