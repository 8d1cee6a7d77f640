/*
 * Follows a book from its detail page into the library. A visitor login is made through AccountApi
 * and its token and account id are stored. ProvePractical is then opened for book "1005" and must
 * show the served title and intro. Its add button must store the book, and MainActivity's library
 * tab must list it. After the shelf cache is cleared and a recommendation is written to
 * PrefsHelper's shelf data, a resume must put the recommendation in slot 0 while the added book
 * stays listed.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.AppContext;
import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.github.bean.database.AppDatabase;
import com.github.bean.database.table.BookInfo;
import com.github.bean.user.AccountInfo;
import com.jalriza.api.legal.AccountApi;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.BookshelfAdapter;
import com.jalriza.romanfic.ui.main.MainActivity;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.common.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiUrls;
import app.reader.BookShelfCache;
import callback.ApiCallback;
import helper.PrefsHelper;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;

/**
 * A catalogue book's detail page, its add-to-library button, and the library tab that then lists it, also once a
 * recommendation comes back to its first slot.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailShelfTest {


    /**
     * Reads a TextView's text by id; the cast fails if the id names another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The titles the library shows for the books on the shelf (the recommendation card aside). */
    private static List<String> shelfTitles(RecyclerView shelf) {
        // A RecyclerView creates no rows until measured and laid out; a 1080 by 4000 pixel box
        // gives every shelf entry room for a row.
        shelf.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        shelf.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelf.getChildCount(); i++) {
            View row = shelf.getChildAt(i);
            // Each row is mapped back to its item through its adapter position, not its child
            // index.
            BookInfo book = ((BookshelfAdapter) shelf.getAdapter()).getItem(shelf.getChildAdapterPosition(row));
            // Null items and the recommendation card are skipped, so only ordinary shelf books are
            // returned.
            if (book != null && !book.isRecommendBook()) {
                titles.add(((TextView) row.findViewById(R.id.screens_shelf_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theDetailShowsTheBookAndItsAddButtonPutsItInTheLibrary() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // as MainApplication does: the app follows which activity is on top
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(AppContext.getInstance());
        // Opens a DBFlow database named shelf_test over AppDatabase, which the BookInfo lookup and
        // the library read from.
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).databaseName("shelf_test").build()).build());
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        ApiUrls.initUrls();
        // a visitor's session, as the splash leaves it
        PreferencesUtil.put("device_id", "device-" + System.nanoTime());
        List<AccountInfo> login = new ArrayList<>();
        // Only success adds to the list. On failure the list stays empty and the wait below never
        // sees its condition met.
        new AccountApi().guestLogin(new ApiCallback<AccountInfo>() {
            @Override
            public void onSuccess(HttpResult<?> result, AccountInfo data) {
                login.add(data);
            }
        });
        await("no visitor login", () -> !login.isEmpty());
        // The first login's token and account id go under the keys the app reads its session from.
        PreferencesUtil.put("KEY_TOKEN", login.get(0).accessToken);
        PreferencesUtil.put("KEY_USER_ID", login.get(0).user.account_id);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProvePractical.Companion.start(caller, "1005");
        // The intent that ProvePractical.Companion.start sent from caller is taken from
        // Robolectric's record and built into the detail screen, so it carries book "1005" as a
        // real launch would.
        Activity detail = Robolectric.buildActivity(ProvePractical.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits for any title first, so the exact-text checks after it don't run before the
        // server's answer arrives.
        await("the detail showed no title", () -> !text(detail, R.id.tv_book_name).isEmpty());
        assertEquals("The Clockmaker's Alibi", text(detail, R.id.tv_book_name));
        assertEquals("Every clock in town stopped at nine, except the one in the victim's hand.",
                text(detail, R.id.tv_intro));

        detail.findViewById(R.id.btn_add_shelf).performClick();
        // The lookup runs right after the click without waiting, so the add must have stored book
        // "1005" by the time performClick returns.
        assertNotNull(BookInfo.querySingle("1005"));

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.main_tab_0).performClick();
        RecyclerView shelf = main.findViewById(R.id.rv_books);
        // shelfTitles lays the list out again on every poll, so rows added after the first try are
        // found.
        await("the library did not list the book", () -> shelfTitles(shelf).contains("The Clockmaker's Alibi"));

        // the recommendations run out, so the library shows again with the book first; then one comes back
        BookShelfCache.clearBookShelf();
        // Each pause and resume makes the library reload: the first after the cleared cache, the
        // second after the recommendation written below.
        screen.pause().resume();
        BookInfo recommended = new BookInfo();
        recommended.book_id = "1003";
        recommended.title = "The Ember Crown";
        recommended.setRecommendBook(true);
        // The recommendation is saved as a one-element JSON list, flagged with
        // setRecommendBook(true).
        PrefsHelper.setShelfBooks(JsonUtils.toJson(Collections.singletonList(recommended)));
        screen.pause().resume();
        // Adapter item 0 is read directly because shelfTitles leaves recommendation cards out.
        assertEquals("The Ember Crown", ((BookshelfAdapter) shelf.getAdapter()).getItem(0).title);
        assertTrue(shelfTitles(shelf).contains("The Clockmaker's Alibi"));
    }
}
