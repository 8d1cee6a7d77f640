/*
 * After launch, waits for the fragment tagged ActivityFragment to appear and closes it through its
 * tv_close view. It then clicks tab 0 and tab 1. Because a missing fragment cannot be awaited, the
 * main looper is drained for about a second before the test asserts the tag is gone.
 */
package start;

import static org.junit.Assert.assertNull;
import static server.Await.await;

import androidx.fragment.app.FragmentManager;

import com.jalriza.romanfic.R;
import com.jalriza.romanfic.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The server stand-in's marketing pop-up on the discover tab shows once, and not after it is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class MarketingPopupTest {

    @Test
    public void theDiscoverPopUpShowsOnceAndNotAfterItIsClosed() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch();
        FragmentManager fragments = main.getSupportFragmentManager();
        await("the pop-up shows", () -> fragments.findFragmentByTag("ActivityFragment") != null);

        fragments.findFragmentByTag("ActivityFragment").requireView().findViewById(R.id.tv_close).performClick();
        main.findViewById(R.id.main_tab_0).performClick();
        main.findViewById(R.id.main_tab_1).performClick();
        // 100 rounds of idling, each with a 10 ms sleep, give posted work about one second to show
        // the pop-up again. An await for absence could pass before any re-show had a chance.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(fragments.findFragmentByTag("ActivityFragment"));
    }
}
