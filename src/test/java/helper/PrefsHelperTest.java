/*
 * Exercises PrefsHelper's stored state under Robolectric: a per-id show count limited by a
 * frequency, a set of removed book ids, two fail-event queues chosen by a boolean, and hidden
 * books saved as a JSON array string.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    /**
     * Runs before each test so that PrefsHelper works with the application installed.
     */
    @Before
    public void installApp() {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    @Test
    public void aPopupShowsAtMostItsFrequencyADay() {
        // With frequency 2, m1 may show after zero and one marks but not after two. m2 keeps its
        // own count. Frequency 0 still lets m1 show after two marks.
        assertTrue(PrefsHelper.canShow("m1", 2));
        PrefsHelper.markShown("m1");
        assertTrue(PrefsHelper.canShow("m1", 2));
        PrefsHelper.markShown("m1");
        assertFalse(PrefsHelper.canShow("m1", 2));
        assertTrue(PrefsHelper.canShow("m2", 1));
        assertTrue(PrefsHelper.canShow("m1", 0));
    }

    @Test
    public void removedBooksAndResendQueuesKeepTheirEntries() {
        PrefsHelper.removeBookIds(Arrays.asList("b1", "b2"));
        PrefsHelper.setRemovedBookId("b3");
        assertTrue(PrefsHelper.isRemovedBook("b2"));
        assertTrue(PrefsHelper.isRemovedBook("b3"));
        // Matching is by whole id, so "b" does not match b1 or b2.
        assertFalse(PrefsHelper.isRemovedBook("b"));
        // Adding "b3" kept b2, but after an empty id is set, b1 is no longer reported as removed.
        PrefsHelper.setRemovedBookId("");
        assertFalse(PrefsHelper.isRemovedBook("b1"));

        PrefsHelper.saveFailEvent("{\"a\":1}", false);
        PrefsHelper.saveFailEvent("{\"a\":2}", false);
        // The boolean selects one of two separate queues. Removing {"a":1} from the false queue
        // leaves only {"a":2} there and leaves the true queue unchanged.
        PrefsHelper.saveFailEvent("{\"b\":1}", true);
        PrefsHelper.removeFailEvent("{\"a\":1}", false);
        assertEquals(Collections.singletonList("{\"a\":2}"), PrefsHelper.getFailEvents(false));
        assertEquals(Collections.singletonList("{\"b\":1}"), PrefsHelper.getFailEvents(true));

        PrefsHelper.saveHiddenBooks("[\"h1\"]");
        assertTrue(PrefsHelper.isHiddenBook("h1"));
        assertFalse(PrefsHelper.isHiddenBook("h2"));
    }
}
