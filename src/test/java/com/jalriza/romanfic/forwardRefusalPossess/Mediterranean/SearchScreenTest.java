/*
 * Drives the search screen end to end. It installs the app utilities on the main looper, starts an
 * ApiServer and points both the base and search URLs at it, and reads the first book's title from
 * the catalogue JSON. It then opens ProvideInstituteTurn through the intent that
 * ProvideInstituteTurn.start records from a plain activity. A word from that title must list the
 * book and hide both the empty view and the hot layout. A word with no match must show the empty
 * view and no rows, and shownTitles reads what the list displays after a forced layout.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.AppUtils;
import com.google.gson.JsonParser;
import com.jalriza.romanfic.R;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;

/** The search screen, opened as the library opens it, against the server stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {


    /** The titles that the result list shows. */
    private static List<String> shownTitles(RecyclerView list) {
        // Forcing a measure and layout at a fixed 1080 by 1920 makes the RecyclerView bind the
        // rows that fit, so the children read below match the adapter's current data; because
        // every call lays the list out again, the helper can be polled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only bound, on-screen children are read, so a title in a row beyond what fits in
            // 1920 pixels would not be in the returned list.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aTitleWordListsItsBookAndAWordWithNoMatchShowsTheEmptyState() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        ApiServer server = ApiServer.start();
        AppUrls.baseUrl = server.baseUrl();
        AppUrls.searchUrl = server.baseUrl();
        // initUrls runs after both URL assignments, so whatever it derives from them sees the
        // server's address.
        ApiUrls.initUrls();
        String title = JsonParser.parseReader(new FileReader("stubs/server/catalogue.json")).getAsJsonObject()
                .getAsJsonArray("books").get(0).getAsJsonObject().get("title").getAsString();
        // Index 1 is the second space-separated word: for a title "Salt and Starlight" the word is
        // "and". A one-word title would throw ArrayIndexOutOfBoundsException here.
        String word = title.split(" ")[1];

        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        ProvideInstituteTurn.start(library, "Library");
        // The search activity is built from the intent that start recorded on the library's
        // shadow, so the extras start put on it reach the screen.
        Activity search = Robolectric.buildActivity(ProvideInstituteTurn.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        View searchButton = search.findViewById(R.id.tv_search);
        RecyclerView results = search.findViewById(R.id.rv_result);
        View empty = search.findViewById(R.id.tv_empty);

        input.setText(word);
        searchButton.performClick();
        // await polls the condition until at least one row is bound, so the assertions read the
        // list after the search has filled it.
        await(() -> !shownTitles(results).isEmpty());
        assertTrue(shownTitles(results).toString(), shownTitles(results).contains(title));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_hot).getVisibility());

        input.setText("qqzzxx");
        searchButton.performClick();
        // The wait is on the empty view rather than on the list, because an empty list alone does
        // not show that the second search has finished.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, shownTitles(results).size());
    }
}
