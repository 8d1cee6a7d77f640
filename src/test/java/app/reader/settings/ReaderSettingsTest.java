/*
 * Checks ReaderSettings. The page animation mode is saved as its ordinal under "shared_read_mode"
 * and announced once to ReadModeNotifier listeners. Night is accepted as the read background, but
 * when given as the pre-night background it is replaced by pureWhite. Text size and line spacing
 * read 18 and 0.7 until they are set.
 */
package app.reader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.enumclz.PageAnimMode;
import com.tencent.common.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import common.ReadModeNotifier;
import page.PageStyle;

@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    @Before
    public void installApp() {
        // Robolectric gives each test a fresh application, so the install is repeated before every
        // test.
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    @Test
    public void pageModeIsStoredAsOrdinalAndListenersHearIt() {
        ReaderSettings settings = ReaderSettings.getInstance();
        // SCROLL is expected when no mode has been saved.
        assertEquals(PageAnimMode.SCROLL, settings.getPageAnimMode());
        AtomicInteger heard = new AtomicInteger();
        // Counts notifications. The listener is removed right after the single change, so it hears
        // only that one.
        Runnable listener = heard::incrementAndGet;
        ReadModeNotifier.getInstance().addListener(listener);
        settings.setPageAnimMode(PageAnimMode.COVER);
        ReadModeNotifier.getInstance().removeListener(listener);
        assertEquals(1, heard.get());
        // The preference is read with a default of -1, so a missing key fails. The stored value is
        // COVER's ordinal, not its name.
        assertEquals(PageAnimMode.COVER.ordinal(), (int) PreferencesUtil.get("shared_read_mode", -1));
        assertEquals(PageAnimMode.COVER, settings.getPageAnimMode());
    }

    @Test
    public void nightIsARealBackgroundButNeverThePreNightOne() {
        ReaderSettings settings = ReaderSettings.getInstance();
        assertSame(PageStyle.white(), settings.getReadBackground());
        settings.setReadBackground(PageStyle.night());
        // Night is refused as the pre-night background and replaced by pureWhite. Any other style,
        // such as green, is kept.
        settings.setPreReadBackground(PageStyle.night());
        assertSame(PageStyle.night(), settings.getReadBackground());
        assertSame(PageStyle.pureWhite(), settings.getPreReadBackground());
        settings.setPreReadBackground(PageStyle.green());
        assertSame(PageStyle.green(), settings.getPreReadBackground());
    }

    @Test
    public void textSettingsKeepTheirDefaultsUntilSaved() {
        ReaderSettings settings = ReaderSettings.getInstance();
        assertEquals(18, settings.getTextSize());
        // A delta of 0f demands exact float equality.
        assertEquals(0.7f, settings.getLineSpace(), 0f);
        settings.setTextSize(24);
        settings.setLineSpace(1.0f);
        assertEquals(24, settings.getTextSize());
        assertEquals(1.0f, settings.getLineSpace(), 0f);
    }
}
