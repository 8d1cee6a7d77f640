/*
 * Posts the book id to the chapter list URL and hands the parsed list to each listener that
 * ChapterManager holds for that book.
 */
package catalog;

import com.baidu.baselibrary.base.BasePresenter;
import com.baidu.baselibrary.request.HttpResult;
import com.github.bean.book.ChapterListBean;
import com.github.bean.database.table.BookChapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import callback.ApiCallback;
import callback.ChapterListener;
import chapter.ChapterManager;

/** Fetches a book's whole catalog and tells the book's chapter listeners. */
public class CatalogLoader extends BasePresenter<Object> {
    private static final CatalogLoader INSTANCE = new CatalogLoader();

    public static CatalogLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the catalog when the chapters held (which may be null) are fewer than the book has. */
    public void loadCatalog(final String bookId, List<BookChapter> held) {
        // A null or empty id sends no request, so no listener is told anything.
        if (bookId == null || bookId.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        post(ApiUrls.bookChapters, params, new ApiCallback<ChapterListBean>() {
            @Override
            public void onSuccess(HttpResult<?> result, ChapterListBean data) {
                // A missing data object is passed on as a null list rather than skipped.
                List<BookChapter> chapters = data == null ? null : data.getChapters();
                for (ChapterListener listener : ChapterManager.getInstance().getListeners(bookId)) {
                    // The count goes out only for a non-empty list, using the first chapter's
                    // com_book_id, and before onCatalogFetched; an empty or null list reaches only
                    // onCatalogFetched.
                    if (chapters != null && !chapters.isEmpty()) {
                        listener.onChapterCountChanged(chapters.size(), chapters.get(0).com_book_id);
                    }
                    listener.onCatalogFetched(bookId, chapters);
                }
            }
        });
    }
}
