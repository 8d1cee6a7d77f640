package pager;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.github.bean.database.table.BookChapter;
import com.github.bean.database.table.BookInfo;
import com.github.bean.database.table.BookMark;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.reader.LineInfo;
import com.github.bean.reader.PageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import page.PageStyle;

/**
 * The reader's paged mode: the book's chapter list, the pages the open chapter is laid out into,
 * and the page shown. Turning past a chapter's last page opens the next chapter; a chapter whose
 * text has not arrived shows a loading page and is asked for through the listener.
 */
public abstract class PageController {
    /**
     * Page statuses: 1 text pending, 2 laid out, 3 locked.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    /** A paid chapter not bought yet: the pay view covers the page. */
    public static final int STATUS_LOCKED = 3;

    public interface Listener {
        void onRequestChapters(List<BookChapter> requestChapters, int currentIndex);

        void onChapterChange(int pos, String chapterId);

        void onPageChange(int pos, boolean isLastPage);

        void onChaptersUpdated(List<BookChapter> chapters);

        void onChapterIndexSet(int pos);
    }

    protected BookInfo book;
    protected final List<BookChapter> chapters = new ArrayList<>();
    protected List<PageData> pageList;
    protected int chapterPos;
    protected int pageIndex;
    /**
     * Shown as full until the first updateBattery.
     */
    protected int batteryLevel = 100;
    private Listener listener;
    private int savedPosition;
    private int chapterCount;
    private boolean reading;
    /**
     * A character index kept across a relayout by prepareSettingChange; -1 means none.
     */
    private int anchorIndex = -1;
    /**
     * The state before the last turn, so pageCancel can undo one turn only.
     */
    private int cancelChapterPos;
    private int cancelPageIndex;
    private List<PageData> cancelPages;

    protected PageController(BookInfo book) {
        this.book = book;
    }

    /** The view got its size (or a new one): pages are laid out again for it. */
    public abstract void prepareDisplay(int width, int height);

    /** Draws the page shown into the bitmap the page view hands in. */
    public abstract void drawPage(Bitmap bitmap, boolean isUpdate, boolean forward, boolean refresh, boolean invalidate);

    /** Lays a chapter's text out into pages for the current size, font and spacing. */
    protected abstract List<PageData> layoutChapter(BookChapter chapter, String text);

    /** The shown page changed after a turn: the new page is drawn as the page turned to. */
    protected abstract void onPageMoved();

    /** The shown page changed in place (jump, new text, new setting). */
    protected abstract void redraw();

    public abstract boolean turnPageUp();

    public abstract boolean turnPageDown();

    public abstract void setPageAnimMode(PageAnimMode mode);

    public abstract void setNightMode(boolean nightMode);

    public abstract void setPageStyle(PageStyle pageStyle);

    public abstract void setTextSize(int textSize);

    public abstract void setTypeface(Typeface typeface);

    public abstract void setLineSpaceRatio(float ratio);

    public BookInfo getBook() {
        return book;
    }

    public PageData getCurPage() {
        // pageIndex is clamped to the last page; null when no pages are laid out.
        return pageList == null || pageList.isEmpty() ? null : pageList.get(Math.min(pageIndex, pageList.size() - 1));
    }

    public List<PageData> getPageList() {
        return pageList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** Index of the open chapter in the chapter list. */
    public int getCurrentPosition() {
        return chapterPos;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    /** The chapter index to open first once the chapter list arrives. */
    public void setSavedPosition(int position) {
        savedPosition = position;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    /**
     * These accessors all return the same live list, not a copy.
     */
    public List<BookChapter> getChapterList() {
        return chapters;
    }

    public List<BookChapter> chapterList() {
        return chapters;
    }

    public int getChapterCount() {
        // The stated count may exceed the loaded list while only part of the catalog has arrived.
        return Math.max(chapterCount, chapters.size());
    }

    public void setChapterCount(int count) {
        chapterCount = count;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReadingState(boolean reading) {
        this.reading = reading;
    }

    public void setPaused(boolean paused) {
        setReadingState(!paused);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBookInfo(BookInfo book) {
        if (book != null) {
            this.book = book;
        }
    }

    public void refreshBookInfo() {
        redraw();
    }

    public boolean next() {
        if (pageList == null) {
            return false;
        }
        // Saved before moving, so a dragged-back turn can restore this page even across a chapter
        // change.
        saveCancel();
        if (pageIndex + 1 < pageList.size()) {
            pageIndex++;
        } else if (chapterPos + 1 < chapters.size()) {
            openChapter(chapterPos + 1, false);
        } else {
            return false;
        }
        // The page is redrawn before the listener hears of the new position.
        onPageMoved();
        notifyPage();
        return true;
    }

    public boolean prev() {
        if (pageList == null) {
            return false;
        }
        saveCancel();
        if (pageIndex > 0) {
            pageIndex--;
        } else if (chapterPos > 0) {
            openChapter(chapterPos - 1, true);
        } else {
            return false;
        }
        onPageMoved();
        notifyPage();
        return true;
    }

    /** A turn was dragged back: the page shown before it is shown again. */
    public void pageCancel() {
        if (cancelPages == null) {
            return;
        }
        boolean chapterChanged = cancelChapterPos != chapterPos;
        chapterPos = cancelChapterPos;
        pageIndex = cancelPageIndex;
        pageList = cancelPages;
        // Cleared so a second cancel for the same turn does nothing.
        cancelPages = null;
        if (chapterChanged && listener != null) {
            listener.onChapterChange(chapterPos, chapters.get(chapterPos).cid);
        }
    }

    private void saveCancel() {
        cancelChapterPos = chapterPos;
        cancelPageIndex = pageIndex;
        cancelPages = pageList;
    }

    private void notifyPage() {
        if (listener != null && pageList != null) {
            listener.onPageChange(pageIndex, pageIndex == pageList.size() - 1);
        }
    }

    /** Opens the chapter at pos on its first page, or on its last page when turning back into it. */
    protected void openChapter(int pos, boolean lastPage) {
        anchorIndex = -1;
        chapterPos = pos;
        pageList = loadPages(chapters.get(pos));
        // A loading or locked chapter has one page, so lastPage then gives index 0 too.
        pageIndex = lastPage ? pageList.size() - 1 : 0;
        if (listener != null) {
            listener.onChapterChange(pos, chapters.get(pos).cid);
        }
    }

    private List<PageData> loadPages(BookChapter chapter) {
        // A locked chapter is neither cached nor laid out; markChaptersPurchased clears needPay to
        // open it.
        if (chapter.introBean != null && chapter.introBean.needPay) {
            // a locked chapter is not asked for again: its one page stays under the pay view
            return Collections.singletonList(statusPage(chapter, STATUS_LOCKED));
        }
        String key = book.book_id + "/" + chapter.cid;
        // The cache is read only when the text is present; a loading page is never cached, so
        // arriving text gets laid out.
        List<PageData> pages = TextUtils.isEmpty(chapter.txt) ? null : PageCache.get(key);
        if (pages == null) {
            if (TextUtils.isEmpty(chapter.txt)) {
                pages = Collections.singletonList(statusPage(chapter, STATUS_LOADING));
                requestChapter(chapter);
            } else {
                pages = layoutChapter(chapter, chapter.txt);
                PageCache.put(key, pages);
            }
        }
        return pages;
    }

    private PageData statusPage(BookChapter chapter, int status) {
        PageData page = new PageData();
        page.bookChapter = chapter;
        page.bookTitle = book.title;
        page.chapterTitle = chapter.title;
        page.status = status;
        return page;
    }

    private void requestChapter(BookChapter chapter) {
        if (listener == null) {
            return;
        }
        List<BookChapter> request = new ArrayList<>();
        request.add(chapter);
        int pos = chapters.indexOf(chapter);
        // The next chapter is asked for in the same request when its text is missing too.
        if (pos + 1 < chapters.size() && TextUtils.isEmpty(chapters.get(pos + 1).txt)) {
            request.add(chapters.get(pos + 1));
        }
        listener.onRequestChapters(request, pos);
    }

    private int indexOf(String id) {
        for (int i = 0; i < chapters.size(); i++) {
            BookChapter chapter = chapters.get(i);
            // Either the cid or the chapter_id matches, so both kinds of id can be passed.
            if (TextUtils.equals(chapter.cid, id) || TextUtils.equals(chapter.chapter_id, id)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the chapter with this cid (or chapter id) on its first page. */
    public void skipToChapter(String id) {
        int pos = indexOf(id);
        if (pos < 0) {
            return;
        }
        openChapter(pos, false);
        if (listener != null) {
            listener.onChapterIndexSet(pos);
        }
        redraw();
    }

    /** Opens the bookmark's chapter on the page holding its character position. */
    public void jumpToBookMark(BookMark bookMark) {
        skipToChapter(bookMark.chapterId);
        // skipToChapter returns quietly when the id is unknown, so the page is moved only if that
        // chapter really opened.
        if (pageList != null && indexOf(bookMark.chapterId) == chapterPos) {
            pageIndex = pageOf(bookMark.position);
            redraw();
        }
    }

    private int pageOf(int charIndex) {
        // The last page whose first line starts at or before the character, e.g. pages starting at
        // 0, 500, 1000 and index 700 give page 1. Nothing matching gives 0.
        for (int i = pageList.size() - 1; i >= 0; i--) {
            List<LineInfo> lines = pageList.get(i).lines;
            if (!lines.isEmpty() && lines.get(0).startIndex <= charIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A new chapter list: the open chapter stays open, or the saved one is opened first; a list not
     * reaching the saved one yet (the free chapters before the whole catalog) keeps it for the next.
     */
    public void updateChapters(List<BookChapter> list) {
        if (list == null) {
            return;
        }
        // Taken before the list is replaced, so the open chapter can be found again by cid.
        String openCid = pageList == null || chapters.isEmpty() ? null : chapters.get(chapterPos).cid;
        chapters.clear();
        chapters.addAll(list);
        if (listener != null) {
            listener.onChaptersUpdated(chapters);
        }
        if (chapters.isEmpty()) {
            return;
        }
        // A saved position beyond the open chapter means only the start of the catalog had
        // arrived, so the saved chapter is opened instead.
        int pos = openCid == null || savedPosition > chapterPos ? -1 : indexOf(openCid);
        if (pos >= 0) {
            chapterPos = pos;
            refreshPage();
        } else {
            // Clamped into the list, e.g. saved 40 with 10 chapters opens chapter 9 and keeps 40
            // for the next list.
            openChapter(Math.max(0, Math.min(savedPosition, chapters.size() - 1)), false);
            if (chapterPos == savedPosition) {
                // Reset once reached, so later lists keep the open chapter.
                savedPosition = 0;
            }
            redraw();
        }
    }

    public boolean containsChapter(String cid) {
        return indexOf(cid) >= 0;
    }

    /** Puts a chapter (with its text) in place of the one with the same cid, or at the end. */
    public void addChapter(BookChapter chapter) {
        // The chapter list changes without a relayout; refreshPage shows the new text.
        int pos = indexOf(chapter.cid);
        if (pos >= 0) {
            chapters.set(pos, chapter);
        } else {
            chapters.add(chapter);
        }
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChaptersUpdated(chapters);
        }
    }

    /** The open chapter is laid out again (its text or pay state may have changed). */
    public void refreshPage() {
        if (chapters.isEmpty() || pageList == null) {
            return;
        }
        BookChapter chapter = chapters.get(chapterPos);
        PageData cur = getCurPage();
        // The anchor from prepareSettingChange wins; otherwise the current page's first character
        // if it belongs to this chapter; otherwise 0.
        int charIndex = anchorIndex >= 0 ? anchorIndex
                : cur == null || cur.lines.isEmpty() || cur.bookChapter != chapter ? 0 : cur.lines.get(0).startIndex;
        // The anchor is used once, so a later refresh does not jump back to it.
        anchorIndex = -1;
        pageList = loadPages(chapter);
        pageIndex = pageOf(charIndex);
        redraw();
    }

    public void refreshChapterTitle(String title) {
        if (pageList == null) {
            return;
        }
        for (PageData page : pageList) {
            page.chapterTitle = title;
        }
        redraw();
    }

    /** The chapters with these cids (BookChapter or cid strings) were bought: they open unlocked. */
    public void markChaptersPurchased(List<?> bought) {
        if (bought == null) {
            return;
        }
        for (Object item : bought) {
            // Items that are not chapters are matched by their string form.
            int pos = indexOf(item instanceof BookChapter ? ((BookChapter) item).cid : String.valueOf(item));
            if (pos >= 0) {
                BookChapter chapter = chapters.get(pos);
                // Both flags are cleared; loadPages checks introBean.needPay.
                chapter.need_pay = 0;
                if (chapter.introBean != null) {
                    chapter.introBean.needPay = false;
                }
            }
        }
        refreshPage();
    }

    /**
     * Called before a setting that changes the layout: the first character shown is kept, so the
     * page holding it is shown after the chapter is laid out again.
     */
    public void prepareSettingChange() {
        PageData cur = getCurPage();
        anchorIndex = cur == null || cur.lines.isEmpty() ? 0 : cur.lines.get(0).startIndex;
    }

    public void updateBattery(int level) {
        batteryLevel = level;
        redraw();
    }

    public void updateTime() {
        redraw();
    }

    public void release() {
        listener = null;
        chapters.clear();
        pageList = null;
        // The page cache is shared by all controllers, so this drops every book's pages.
        PageCache.clear();
    }
}
