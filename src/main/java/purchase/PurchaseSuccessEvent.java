package purchase;

import com.github.bean.database.table.BookChapter;

/** One chapter was bought; it carries the chapter's url or text. */
public class PurchaseSuccessEvent {
    /**
     * The chapter reference is fixed when posted; its fields can still change.
     */
    public final BookChapter chapter;

    public PurchaseSuccessEvent(BookChapter chapter) {
        this.chapter = chapter;
    }
}
