package start;

import static org.junit.Assert.assertEquals;
import static server.Await.await;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.bean.model.BookStore;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.BookStoreSubAdapter;
import com.jalriza.romanfic.shucheng.BookstoreSubFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The discover tab of the main screen, as the app starts on it: its store page, which takes store data that comes
 * while its list moves, its ranking page, then its genres page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class DiscoverPagesTest {

    /** The names the first shown rows carry, once they equal what is expected or time runs out. */
    private static List<String> shownNames(Activity screen, List<String> expected) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 300 && !names.equals(expected); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            List<String> shown = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), shown);
            names = shown.subList(0, Math.min(expected.size(), shown.size()));
        }
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (!view.isShown()) return;
        if (view.getId() == R.id.tv_name) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    @Test
    public void theDiscoverTabShowsTheRankingAndTheGenres() throws Exception {
        Activity main = AppStart.launch();

        BookstoreSubFragment store = AppStart.fragment(main, BookstoreSubFragment.class);
        RecyclerView modules = store.getView().findViewById(R.id.recycler_view);
        BookStoreSubAdapter shown = (BookStoreSubAdapter) modules.getAdapter();
        await(() -> shown.getItemCount() > 1);
        List<BookStore> fewer = new ArrayList<>(shown.getData().subList(0, 1));
        modules.smoothScrollBy(0, 400);
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, modules.getScrollState());
        store.onBookStoresLoaded(fewer);
        await(() -> shown.getItemCount() == 1);

        main.findViewById(R.id.shucheng_tab_ranking).performClick();
        // "Best", the first ranking type: the catalogue's books, most read first
        List<String> best = Arrays.asList("The Ember Crown", "The Clockmaker's Alibi", "The Lighthouse Letters");
        assertEquals(best, shownNames(main, best));

        main.findViewById(R.id.shucheng_tab_genres).performClick();
        List<String> genres = Arrays.asList("Romance", "Fantasy", "Mystery");
        assertEquals(genres, shownNames(main, genres));
    }
}
