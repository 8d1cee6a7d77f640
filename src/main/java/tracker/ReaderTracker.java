package tracker;

import analytics.PageTracker;

/** The reader's page view; released (ended) when the reader closes. */
public class ReaderTracker {
    public static void release() {
        // Both arguments are "reader". They must match the ones the page was started with.
        PageTracker.getInstance().onPageEnd("reader", "reader");
    }
}
