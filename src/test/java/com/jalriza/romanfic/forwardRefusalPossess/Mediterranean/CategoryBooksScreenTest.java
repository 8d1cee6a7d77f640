/*
 * Opens Lay through its start method for category "1", "Romance", as the genres page does. It
 * checks the titles shown by default and again after tvCategoryTypeNew is clicked. shownTitles
 * polls the whole window, so the order of each expected list is checked and not only its contents.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.baselibrary.util.AppUtils;
import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiUrls;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/** The category book list, opened as the genres page opens it: that category's books, hot and new. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBooksScreenTest {

    /** The book titles that show on the screen, once they equal what is expected or time runs out. */
    private static List<String> shownTitles(Activity screen, List<String> expected) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        // Stops once the titles equal the expectation, or after 500 rounds of 10 ms, about five
        // seconds; the caller's assertEquals then reports the last titles collected.
        for (int i = 0; i < 500 && !titles.equals(expected); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // The decor view is measured and laid out each round, so rows bound since the last
            // round get views.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            titles.clear();
            collect(root, titles);
        }
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // A view that isn't VISIBLE is skipped with everything under it, so a hidden tab's list
        // adds no titles.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == R.id.book_name) titles.add(((TextView) view).getText().toString());
        // Children are visited depth-first in child order, which sets the order of the returned
        // titles.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), titles);
        }
    }

    @Test
    public void aCategoryListsItsBooksMostReadFirstAndNewestOnTheNewTab() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        ApiUrls.initUrls();

        Activity genres = Robolectric.buildActivity(Activity.class).setup().get();
        // Lay.start is called on a plain activity, and the intent Robolectric records from it
        // builds Lay with the extras start put on it.
        Lay.start(genres, "1", "Romance");
        Lay list = Robolectric.buildActivity(Lay.class, Shadows.shadowOf(genres).getNextStartedActivity()).setup().get();

        List<String> hot = Arrays.asList("The Lighthouse Letters", "Summer at Willow Lane");
        assertEquals(hot, shownTitles(list, hot));

        list.tvCategoryTypeNew.performClick();
        List<String> newest = Arrays.asList("Summer at Willow Lane", "The Lighthouse Letters");
        assertEquals(newest, shownTitles(list, newest));
    }
}
