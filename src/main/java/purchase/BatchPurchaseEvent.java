/*
 * Carries the chapters bought in one batch to whoever receives the event; the list reference is
 * stored as passed.
 */
package purchase;

import com.github.bean.database.table.BookChapter;

import java.util.List;

/** Several chapters were bought at once. */
public class BatchPurchaseEvent {
    private final List<BookChapter> chapters;

    public BatchPurchaseEvent(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }
}
