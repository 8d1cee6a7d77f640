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
public class BannerIndexHelperTest {

    @Before
    public void installApp() {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    @Test
    public void aPopupShowsAtMostItsFrequencyADay() {
        assertTrue(BannerIndexHelper.canShow("m1", 2));
        BannerIndexHelper.markShown("m1");
        assertTrue(BannerIndexHelper.canShow("m1", 2));
        BannerIndexHelper.markShown("m1");
        assertFalse(BannerIndexHelper.canShow("m1", 2));
        assertTrue(BannerIndexHelper.canShow("m2", 1));
        assertTrue(BannerIndexHelper.canShow("m1", 0));
    }

    @Test
    public void removedBooksAndResendQueuesKeepTheirEntries() {
        BannerIndexHelper.removeBookIds(Arrays.asList("b1", "b2"));
        BannerIndexHelper.setRemovedBookId("b3");
        assertTrue(BannerIndexHelper.isRemovedBook("b2"));
        assertTrue(BannerIndexHelper.isRemovedBook("b3"));
        assertFalse(BannerIndexHelper.isRemovedBook("b"));
        BannerIndexHelper.setRemovedBookId("");
        assertFalse(BannerIndexHelper.isRemovedBook("b1"));

        BannerIndexHelper.saveFailEvent("{\"a\":1}", false);
        BannerIndexHelper.saveFailEvent("{\"a\":2}", false);
        BannerIndexHelper.saveFailEvent("{\"b\":1}", true);
        BannerIndexHelper.removeFailEvent("{\"a\":1}", false);
        assertEquals(Collections.singletonList("{\"a\":2}"), BannerIndexHelper.getFailEvents(false));
        assertEquals(Collections.singletonList("{\"b\":1}"), BannerIndexHelper.getFailEvents(true));

        BannerIndexHelper.saveHiddenBooks("[\"h1\"]");
        assertTrue(BannerIndexHelper.isHiddenBook("h1"));
        assertFalse(BannerIndexHelper.isHiddenBook("h2"));
    }
}
