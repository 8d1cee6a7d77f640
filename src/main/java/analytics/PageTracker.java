/*
 * Keeps one shared record of the current tab, page and book. onPageStart stamps the page and its
 * start time, and onPageEnd writes a log line with the time elapsed since that stamp.
 */
package analytics;

import android.content.Context;
import android.os.SystemClock;

import log.Logger;

/**
 * The page being looked at (tab, page, book) and how long it stayed; each page view goes to the
 * app log when it ends. Nothing is sent anywhere.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    private String tabName = "";
    private String page = "";
    private String bookId = "";
    private String bookTitle = "";
    private int chapterCount;
    /**
     * Elapsed realtime does not jump with wall-clock changes; before any onPageStart, durations
     * count from when the tracker was created.
     */
    private long start = SystemClock.elapsedRealtime();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setBookInfo(String bookId, String title) {
        this.bookId = bookId;
        this.bookTitle = title;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void trackRead(Context context, String comBookId, String bookId) {
        // The shelf id wins over the plain book id, and the title set earlier is kept.
        setBookInfo(comBookId != null ? comBookId : bookId, bookTitle);
        onPageStart("reader", context.getClass().getSimpleName());
    }

    public void onPageStart(String module, String page) {
        this.page = module + "/" + page;
        start = SystemClock.elapsedRealtime();
    }

    /**
     * The start time is not reset here, so a second call measures from the same onPageStart; the
     * page from that call is logged as the last page.
     */
    public void onPageEnd(String module, String page) {
        Logger.log("page", tabName + " " + module + "/" + page + " book=" + bookId + " (" + bookTitle + ", "
                + chapterCount + " chapters) " + (SystemClock.elapsedRealtime() - start) + " ms, last page " + this.page);
    }
}
