/*
 * Keeps the shelf as a JSON book list in PrefsHelper. nextBook and removeBook reload that list on
 * each call: nextBook loops through it with a static cursor, and removeBook drops a book and
 * records its id. addRecommendBooks overwrites the list with recommended books whose ids are not
 * excluded.
 */
package app.reader;

import android.text.TextUtils;

import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.github.bean.database.table.BookInfo;
import com.github.bean.operation.BookShelfRecommendBookBean;

import helper.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class BookShelfCache {

    /**
     * Cursor shared by all nextBook calls; clearBookShelf and addRecommendBooks do not reset it.
     */
    private static int nextIndex = 0;

    public static void clearBookShelf(){
        PrefsHelper.setShelfBooks("");
        PrefsHelper.setRemovedBookId("");
    }

    public static BookInfo nextBook() {
        List<BookInfo> books = PrefsHelper.getShelfBooks();
        if (CollectionUtils.isEmpty(books)) {
            return null;
        }

        // Wraps the cursor, also when the shelf has shrunk since the last call; with three books,
        // calls return items 0, 1, 2, then 0 again.
        if (nextIndex >=books.size()) {
            nextIndex = 0;
        }
        BookInfo book = books.get(nextIndex);
        nextIndex += 1;

        return book;
    }

    public static void removeBook(String bookId) {
        List<BookInfo> books = PrefsHelper.getShelfBooks();
        for (int i = 0; i < books.size(); i++) {
            BookInfo book = books.get(i);
            if (TextUtils.equals(bookId, book.getBook_id())) {
                // Only the first book with a matching id is removed, and the break stops the index
                // loop right after the removal.
                books.remove(i);
                break;
            }
        }

        PrefsHelper.setShelfBooks(JsonUtils.toJson(books));
        // The id is stored even when no book matched.
        PrefsHelper.setRemovedBookId(bookId);
    }

    public static void addRecommendBooks(List<BookShelfRecommendBookBean> recBooks) {
        List<BookInfo> list = new ArrayList<>();
        String excludedIds =PrefsHelper.getExcludedBookIds();
        for (int i = 0; i < recBooks.size(); i++) {
            BookShelfRecommendBookBean recBook = recBooks.get(i);
            if (recBook != null) {
                int type = recBook.getType();
                if(CollectionUtils.isNotEmpty(recBook.getBooks())){
                    for(int j=0;j<recBook.getBooks().size();j++){
                        BookInfo book = recBook.getBooks().get(j);
                        // The stored ids are joined with ",", so a whole id is looked for.
                        if (!("," + excludedIds + ",").contains("," + book.getBook_id() + ",")) {
                            book.setMarketing_type(type);
                            book.setRecommendBook(true);
                            list.add(book);
                        }
                    }
                }
            }
        }

        // An empty result leaves the stored shelf as it was, so recommendations never clear it.
        if (CollectionUtils.isNotEmpty(list)) {
            PrefsHelper.setShelfBooks(JsonUtils.toJson(list));
        }
    }
}
