package event;

import com.github.bean.database.table.BookChapter;

/** A chapter's text was loaded (or failed to load) for the reader. */
public class ChapterContentEvent {
    /**
     * False when the text could not be loaded. The chapter field says which chapter the result is
     * for.
     */
    public final boolean loaded;
    public final BookChapter chapter;

    public ChapterContentEvent(boolean loaded, BookChapter chapter) {
        this.loaded = loaded;
        this.chapter = chapter;
    }
}
