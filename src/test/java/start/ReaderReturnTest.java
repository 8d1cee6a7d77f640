/*
 * Drives the reader with simulated right-side taps. tap() sends a down/up pair, turnTo() repeats
 * it until the current chapter title matches, and title() reads that title from the page view's
 * controller. The test opens the book from tab 0 with the cover animation, turns to chapter 2,
 * waits past 10 s and leaves the reader. It then waits for a read-time report, checks the main
 * screen's title text, and reopens the book at chapter 2. From there it turns on to chapter 4,
 * where one more tap must start BicycleMetric.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Await.await;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.reader.settings.ReaderSettings;
import com.github.bean.database.table.BookInfo;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.reader.PageData;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.BicycleMetric;
import com.meta.ui.reader.PageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * From the launcher: a shelf book read on to chapter 2 and left; the read time reaches the server stand-in,
 * the main screen shows the book as read last, the book reopens on chapter 2 and reading past its end opens
 * the book's end page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderReturnTest {
    private static final String BOOK = "The Lighthouse Letters";

    @Test
    public void aShelfBookLeftOnChapter2IsTimedListedAndReopensThere() throws Exception {
        Activity main = AppStart.launch();
        ReaderSettings.getInstance().setPageAnimMode(PageAnimMode.COVER);
        main.findViewById(R.id.main_tab_0).performClick();
        ActivityController<MemorialInsufficientAbsence> reader = AppStart.openFromShelf(main, BOOK);
        turnTo(reader.get(), "Chapter 2");
        Thread.sleep(10_500); // a reading span counts from 10 s on

        reader.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back either finishes the reader at once or leaves it open with a dialog. isFinishing
        // tells the two cases apart, and the quit button is clicked only in the second.
        if (!reader.get().isFinishing()) ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        // Robolectric moves the controller through the rest of its lifecycle only when told, so
        // pause, stop and destroy are run here to make the reader's closing callbacks happen.
        reader.pause().stop().destroy();
        await(() -> ApiServer.start().reportCount("bookstore/send_mult_read_time") > 0);
        assertEquals(BOOK, ((TextView) main.findViewById(R.id.title_text)).getText().toString());

        Activity reopened = AppStart.openFromShelf(main, BOOK).get();
        await(() -> title(reopened).startsWith("Chapter 2"));
        turnTo(reopened, "Chapter 4");
        tap(reopened);
        Intent end = shadowOf(reopened).getNextStartedActivity();
        assertEquals(BicycleMetric.class.getName(), end.getComponent().getClassName());
    }

    private static String title(Activity reader) {
        // A new BookInfo is passed only to get the controller. The title comes from the current
        // page, and an empty string while no page is loaded keeps startsWith from throwing.
        PageData page = ((PageView) reader.findViewById(R.id.read_pv_page)).obtainPageController(new BookInfo()).getCurPage();
        return page == null ? "" : page.chapterTitle;
    }

    private static void turnTo(Activity reader, String chapter) throws Exception {
        // At most 20 taps, each followed by one second of main-looper time for the turn to settle.
        // If the chapter never comes, the assert after the loop fails and shows the title that was
        // reached.
        for (int i = 0; i < 20 && !title(reader).startsWith(chapter); i++) {
            tap(reader);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(chapter, title(reader).substring(0, chapter.length()));
    }

    /** A tap on the right of the page: the next page. */
    private static void tap(Activity reader) {
        View page = reader.findViewById(R.id.read_pv_page);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry the same down and event time and hit 90% of the width at half the
            // height; the final 0 is the meta state.
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t, action, page.getWidth() * 0.9f, page.getHeight() * 0.5f, 0));
        }
    }
}
