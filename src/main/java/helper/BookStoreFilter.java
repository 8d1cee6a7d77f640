package helper;

import com.github.bean.model.BookStore;

import java.util.ArrayList;
import java.util.List;

/** Drops the books the server hides from a bookstore page, and the modules left with no header or books. */
public class BookStoreFilter {
    public static List<BookStore> filter(List<BookStore> bookStores) {
        List<BookStore> out = new ArrayList<>();
        for (BookStore store : bookStores) {
            // Modules lacking a header or a book list are dropped outright.
            if (store.module == null || store.data == null) {
                continue;
            }
            List<BookStore.DataBean> books = new ArrayList<>();
            for (BookStore.DataBean book : store.data) {
                // The hidden ids are read from preferences again for each book.
                if (!PrefsHelper.isHiddenBook(book.book_id)) {
                    books.add(book);
                }
            }
            // A module whose books are all hidden is dropped. Otherwise its book list is replaced
            // on the given object.
            if (!books.isEmpty()) {
                store.data = books;
                out.add(store);
            }
        }
        return out;
    }
}
