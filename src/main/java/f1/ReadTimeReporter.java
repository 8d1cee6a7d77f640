package f1;

import com.jalriza.reliefCaptive.EventTracker;

/** Reports where the reader was left: book, chapter, page and whether the book is on the shelf. */
public class ReadTimeReporter {
    private static final ReadTimeReporter INSTANCE = new ReadTimeReporter();

    public static ReadTimeReporter getInstance() {
        return INSTANCE;
    }

    public void reportExit(String bookId, String title, String chapterId, String chapterTitle, boolean inShelf, int pageIndex) {
        // The argument order is part of the tracked event, so reordering changes what each field
        // means where it is received.
        EventTracker.trackEvent("reader_exit", bookId, title, chapterId, chapterTitle, inShelf, pageIndex);
    }
}
