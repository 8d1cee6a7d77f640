/*
 * Opens Qualify through the ranking route and checks the books shown for the first ranking type
 * and the title tab texts. It then sets the refresh interval to 1 so that a pause and resume
 * caches the full rankings in PrefsHelper, and it rewrites the cached ranking titles. Clicking the
 * fifth left tab must narrow the list to the finished books, and the title tabs must show "All"
 * followed by the rewritten titles.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.github.bean.operation.RankListBean;
import com.jalriza.romanfic.R;
import com.tencent.common.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiUrls;
import app.router.Router;
import helper.PrefsHelper;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;
import server.Await;

/**
 * The ranking screen, opened by its route: the first ranking type's books, then another type's, filtered from the
 * rankings the screen has cached meanwhile, with that cache's titles on the title tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingScreenTest {

    /** The book titles the ranking list shows, once they equal what is expected or time runs out. */
    private static List<String> shownTitles(RecyclerView list, List<String> expected) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // Polls up to 500 times at 10 ms, about five seconds, stopping once the titles match;
        // otherwise it returns the last titles for assertEquals to report.
        for (int i = 0; i < 500 && !titles.equals(expected); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // An 800 by 4000 pixel box is tall enough for all five ranked books to get rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 4000);
            titles.clear();
            for (int j = 0; j < list.getChildCount(); j++) {
                // Every child is read as a book row with a tv_name TextView; a child without one
                // would throw here.
                titles.add(((TextView) list.getChildAt(j).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return titles;
    }

    /** The texts of the title tabs. */
    private static List<String> tabTexts(RecyclerView tabs) {
        // A 2000 pixel wide box lays out all the title tabs, so each one has a child view.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 2000, 200);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFirstTypeIsRankedAndAnotherTabChangesTheList() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        ApiUrls.initUrls();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The route's result is not checked; the next line fails if no activity was started.
        Router.openString(caller, "/app/rank/RankingActivity");
        ActivityController<Qualify> screen = Robolectric.buildActivity(Qualify.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        Activity ranking = screen.get();
        RecyclerView books = ranking.findViewById(R.id.rv_book_list);

        // "Best": the served books, most read first
        List<String> best = Arrays.asList("The Ember Crown", "The Clockmaker's Alibi", "The Lighthouse Letters",
                "Summer at Willow Lane", "Salt and Starlight");
        assertEquals(best, shownTitles(books, best));
        RecyclerView titles = ranking.findViewById(R.id.rv_top_tab);
        // These are the title tabs of the first answer, with "All" leading.
        assertEquals(Arrays.asList("All", "Romance", "Fantasy", "Mystery"), tabTexts(titles));
        // a later visit, once the refresh interval has passed, caches the full rankings; their titles change since
        PreferencesUtil.put("refresh_data_interval_time", 1L);
        screen.pause().resume();
        // Waits for the refresh to write the cache before the test reads and edits it.
        Await.await(() -> PrefsHelper.getRankListCache() != null);
        RankListBean cached = PrefsHelper.getRankListCache();
        // Only the ranking titles are replaced, and the edited copy is saved back as JSON for the
        // screen to read.
        cached.rankingTitle = Arrays.asList("Mystery", "Romance");
        PrefsHelper.saveRankListCache(JsonUtils.toJson(cached));

        // "Completed", the fifth tab: only the finished books
        RecyclerView tabs = ranking.findViewById(R.id.rv_left_tab);
        // The left tab list is laid out narrow and tall so that its fifth row, index 4, exists.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 200, 2000);
        ViewGroup completed = (ViewGroup) tabs.getChildAt(4);
        assertEquals("Completed", ((TextView) completed.findViewById(R.id.tv_tab_name)).getText().toString());
        // The click goes to the row's layout_tab view, not to the row itself.
        completed.findViewById(R.id.layout_tab).performClick();
        List<String> finished = Arrays.asList("The Lighthouse Letters", "Salt and Starlight");
        assertEquals(finished, shownTitles(books, finished));
        // The title tabs now come from the edited cache: "All", then "Mystery" and "Romance" in
        // the order written above.
        assertEquals(Arrays.asList("All", "Mystery", "Romance"), tabTexts(titles));
    }
}
