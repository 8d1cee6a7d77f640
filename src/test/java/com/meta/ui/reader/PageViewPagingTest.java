/*
 * Tests the reader's PageView and its PageController on a 720 by 1280 view in COVER mode. setUp
 * wires a listener that records chapter requests, chapter changes and page changes into events,
 * then lays the view out. One test checks how a long chapter is split into pages. Another checks
 * that a drag reaches the touch listener's release callback. A third turns pages into a chapter
 * with no text, which loads and then finishes once text arrives, and into a paid chapter, which
 * stays locked until it is marked purchased.
 */
package com.meta.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.bean.database.table.BookChapter;
import com.github.bean.database.table.BookInfo;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.model.ChapterIntroBean;
import com.github.bean.reader.LineInfo;
import com.github.bean.reader.PageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pager.PageController;

/**
 * NATIVE graphics mode measures text with real fonts, so line breaks and page counts depend on
 * actual glyph widths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageViewPagingTest {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private PageView view;
    private PageController controller;
    /**
     * Filled by the controller listener and, in the drag test, by the touch proxy; the drag test
     * clears it first so only touch callbacks remain.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PageView(activity);
        activity.setContentView(view);
        BookInfo book = new BookInfo();
        book.book_id = "b1";
        book.title = "Book";
        // The listener is set before any test hands over chapters, so the first chapter event is
        // recorded.
        controller = view.obtainPageController(book);
        controller.setListener(new PageController.Listener() {
            public void onRequestChapters(List<BookChapter> requestChapters, int currentIndex) {
                events.add("request " + requestChapters.get(0).cid);
            }

            public void onChapterChange(int pos, String chapterId) {
                events.add("chapter " + chapterId);
            }

            public void onPageChange(int pos, boolean isLastPage) {
                events.add("page " + pos);
            }

            public void onChaptersUpdated(List<BookChapter> chapters) {
            }

            public void onChapterIndexSet(int pos) {
            }
        });
        // The view is sized in setUp before any chapters arrive, so pagination uses the 720 by
        // 1280 bounds that the margin assertions compare against.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        view.setPageMode(PageAnimMode.COVER);
    }

    private static BookChapter chapter(String cid, String text) {
        BookChapter chapter = new BookChapter();
        chapter.cid = cid;
        chapter.title = "Chapter " + cid;
        chapter.txt = text;
        return chapter;
    }

    /**
     * Each paragraph starts with two spaces and ends with a newline; 150 of them make a chapter of
     * more than two pages.
     */
    private static String paragraphs(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append("  Paragraph ").append(i).append(" tells how the road went on past the hills and the river.\n");
        }
        return text.toString();
    }

    @Test
    public void aChapterIsSplitIntoPagesThatHoldAllItsTextInsideTheMargins() {
        String text = paragraphs(150);
        controller.updateChapters(Arrays.asList(chapter("c1", text)));
        List<PageData> pages = controller.getPageList();
        assertTrue(pages.size() > 2);
        StringBuilder joined = new StringBuilder();
        for (PageData page : pages) {
            for (LineInfo line : page.lines) {
                // Every line's rectangle must stay inside the right margin and the bottom margin.
                assertTrue(line.areaRect.right <= WIDTH - view.getMarginWidth());
                assertTrue(line.areaRect.bottom <= HEIGHT - view.getMarginBottom());
                // Lines with a negative paragraphId are left out of the joined text, so only body
                // lines are compared. Whitespace is dropped on both sides because splitting into
                // lines can change spacing.
                if (line.paragraphId >= 0) {
                    joined.append(line.lineStr);
                }
            }
        }
        assertEquals(text.replaceAll("\\s", ""), joined.toString().replaceAll("\\s", ""));

        // a bigger font needs more pages; the first line shown stays on screen
        controller.setTextSize(28);
        // The comparison is with the page count from before setTextSize, so it only holds if the
        // size change splits the chapter into pages again.
        assertTrue(controller.getPageList().size() > pages.size());
    }

    @Test
    public void aDragPastTheTouchSlopEndsAsAScroll() {
        controller.updateChapters(Arrays.asList(chapter("c1", paragraphs(150))));
        events.clear();
        view.setTouchListener((PageView.PageTouchListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PageView.PageTouchListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    // Methods that return boolean get true, so the view treats each touch as
                    // handled; void methods get null.
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        long t = SystemClock.uptimeMillis();
        // The pointer moves 400 pixels left over 40 milliseconds, far beyond the touch slop.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 640, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 640, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 640, 0));
        assertTrue(events.toString(), events.contains("onTouchRelease"));
    }

    @Test
    public void turningPagesCrossesIntoTheNextChapterAndAsksForMissingText() {
        BookChapter locked = chapter("c3", "paid text");
        locked.introBean = new ChapterIntroBean();
        locked.introBean.needPay = true;
        locked.introBean.price = 30;
        // c2 has no text and c3 is paid at 30. The three paragraphs of c1 fit on one page, so the
        // next turn has to leave c1.
        controller.updateChapters(Arrays.asList(chapter("c1", paragraphs(3)), chapter("c2", null), locked));
        assertEquals(1, controller.getPageList().size());

        assertTrue(view.turnNext());
        assertEquals("c2", controller.getCurPage().bookChapter.cid);
        assertEquals(PageController.STATUS_LOADING, controller.getCurPage().status);
        // Entering c2 without text asks the listener for c2 before the chapter change, and the
        // page then resets to 0; only the first four events are checked.
        assertEquals(Arrays.asList("chapter c1", "request c2", "chapter c2", "page 0"), events.subList(0, 4));

        // The text is set on the controller's own chapter object, and refreshPage then lays the
        // current page out again.
        controller.getChapters().get(1).txt = paragraphs(2);
        controller.refreshPage();
        assertEquals(PageController.STATUS_FINISH, controller.getCurPage().status);

        controller.skipToChapter("c3");
        assertEquals(PageController.STATUS_LOCKED, controller.getCurPage().status);
        // The test expects next to refuse to move on from the locked page.
        assertFalse(controller.next());
        controller.markChaptersPurchased(Arrays.asList("c3"));
        assertEquals(PageController.STATUS_FINISH, controller.getCurPage().status);
    }
}
