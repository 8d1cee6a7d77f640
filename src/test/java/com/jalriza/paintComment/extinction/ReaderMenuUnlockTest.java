/*
 * Signs a visitor in before each test, then opens the reader activity on book 1001 by starting it
 * from a plain activity and replaying that intent, and clicks away any first-run guide that shows.
 * The tests drive the reader with synthetic down/up touches and clicks, idling the main looper
 * after each touch, and read the current page through PageView's page controller. The menu test
 * checks toolbar visibility after settings clicks and page taps. The unlock tests reach a locked
 * chapter in cover and scroll modes, accept the dialog and expect Resolution to start with the
 * book id.
 */
package com.jalriza.paintComment.extinction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Await.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.settings.ReaderSettings;
import com.github.bean.database.table.BookInfo;
import com.github.bean.enumclz.PageAnimMode;
import com.github.bean.reader.PageData;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.romanfic.R;
import com.meta.ui.reader.PageView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import server.Visitor;

/** The reader's menu closes from the page and stays over settings taps; a locked chapter without coins leads to top-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuUnlockTest {
    /**
     * Set by open and read by every helper, so open must run first in each test.
     */
    private Activity reader;

    @Before
    public void aVisitorWithNoCoins() throws Exception {
        Visitor.signIn("reader_menu_test");
    }

    /** Opens the catalogue's first book (chapters 3 and 4 paid) and taps the first-run guides away. */
    private void open(PageAnimMode mode) throws Exception {
        // Set before the reader is built, so the chosen mode is in place when it opens.
        ReaderSettings.getInstance().setPageAnimMode(mode);
        BookInfo book = new BookInfo();
        book.book_id = "1001";
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent that startWithBook fires is taken off the shelf's shadow and used to build
        // the reader, so the reader gets the same extras.
        MemorialInsufficientAbsence.startWithBook(shelf, book);
        reader = Robolectric.buildActivity(MemorialInsufficientAbsence.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        // Waits until the current page has a chapter title, which shows that the book's content
        // has loaded.
        await(() -> !chapter().isEmpty());
        // A guide is clicked only while it shows, since it may already be hidden.
        for (int guide : new int[] {R.id.read_new_user_guide, R.id.read_scroll_guide}) {
            if (reader.findViewById(guide).getVisibility() == View.VISIBLE) reader.findViewById(guide).performClick();
        }
    }

    private PageData page() {
        return ((PageView) reader.findViewById(R.id.read_pv_page)).obtainPageController(new BookInfo()).getCurPage();
    }

    private String chapter() {
        // A missing page gives an empty title, so polling loops can call this before the page
        // exists.
        return page() == null ? "" : page().chapterTitle;
    }

    private boolean menuShows() {
        return reader.findViewById(R.id.read_toolbar).getVisibility() == View.VISIBLE;
    }

    /**
     * x and y are fractions of the view's size: on a 1000-pixel-high view, y 0.2 puts the touch at
     * 200 pixels.
     */
    private void tap(int id, float x, float y) {
        View view = reader.findViewById(id);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() * x, view.getHeight() * y, 0));
        }
        // Runs main-looper work due within the next second, so the tap's effects are done before
        // the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void settingsTapsKeepTheMenuAndATapOnThePageClosesIt() throws Exception {
        open(PageAnimMode.SCROLL);
        // A tap in the middle of the scroll list opens the menu.
        tap(R.id.read_rv_list, 0.5f, 0.5f);
        reader.findViewById(R.id.read_tv_setting).performClick();
        for (int i = 0; i < 5; i++) {
            reader.findViewById(R.id.read_font_plus).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(menuShows());

        // After choosing another flip mode the page view takes the taps; a tap near the top closes
        // the menu, and one in the middle opens it again.
        reader.findViewById(R.id.read_flip_1).performClick();
        tap(R.id.read_pv_page, 0.5f, 0.2f);
        assertFalse(menuShows());
        tap(R.id.read_pv_page, 0.5f, 0.5f);
        assertTrue(menuShows());
        tap(R.id.read_pv_page, 0.5f, 0.2f);
        assertFalse(menuShows());
    }

    @Test
    public void unlockingWithoutCoinsOpensTheTopUpForTheBook() throws Exception {
        open(PageAnimMode.COVER);
        // Taps near the right edge to turn pages until chapter 3 shows, with at most 20 taps.
        for (int i = 0; i < 20 && !chapter().startsWith("Chapter 3"); i++) {
            tap(R.id.read_pv_page, 0.9f, 0.5f);
        }
        await(() -> page().status == 3); // the locked chapter's page
        tap(R.id.read_pv_page, 0.5f, 0.5f); // the unlock asks first on mobile data
        confirmOpensTheTopUp();
    }

    @Test
    public void inTheScrollModeTheTipUnlocksTheLockedChapterTheListReached() throws Exception {
        open(PageAnimMode.SCROLL);
        RecyclerView list = reader.findViewById(R.id.read_rv_list);
        View tip = reader.findViewById(R.id.read_page_tip);
        await(() -> {
            list.scrollBy(0, list.getHeight() / 4); // the reader drags the list on to locked chapter 3
            return tip.getVisibility() == View.VISIBLE;
        });
        tip.performClick();
        confirmOpensTheTopUp();
    }

    private void confirmOpensTheTopUp() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the start, since it follows the dialog only after more work on the looper.
        await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent topUp = shadowOf(reader).getNextStartedActivity();
        assertEquals(Resolution.class.getName(), topUp.getComponent().getClassName());
        assertEquals("1001", topUp.getStringExtra("bookId"));
    }
}
