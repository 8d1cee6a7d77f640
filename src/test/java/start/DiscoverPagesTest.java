package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The discover tab of the main screen, as the app starts on it: its ranking page, then its genres page. */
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

        main.findViewById(R.id.shucheng_tab_ranking).performClick();
        // "Best", the first ranking type: the catalogue's books, most read first
        List<String> best = Arrays.asList("The Ember Crown", "The Clockmaker's Alibi", "The Lighthouse Letters");
        assertEquals(best, shownNames(main, best));

        main.findViewById(R.id.shucheng_tab_genres).performClick();
        List<String> genres = Arrays.asList("Romance", "Fantasy", "Mystery");
        assertEquals(genres, shownNames(main, genres));
    }
}
