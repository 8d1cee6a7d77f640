/*
 * Launches the app with AppStart.launch and waits for a visitor token. It then checks the main
 * screen: login type 8 is stored, the discover tab (index 1) is current, each of the four tabs
 * shows its own single visible page, and the Me page keeps a user after an account answer with
 * none.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.user.AccountInfo;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.ProfileFragment;
import com.jalriza.romanfic.ui.main.MainActivity;
import com.tencent.common.util.PreferencesUtil;

import java.util.HashSet;
import java.util.Set;

import app.account.LoginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import tabconfig.TabConfig;

/**
 * The app from its launcher intent: splash, visitor login at the server stand-in, main screen and its tabs; the Me
 * page keeps the account's user when a user info answer has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AppStartTest {

    @Test
    public void theLauncherReachesTheMainScreenAsAVisitorAndEachTabShowsItsPage() throws Exception {
        Activity shown = AppStart.launch();
        // The token can arrive after launch returns, so the main looper is idled for up to 300
        // rounds of 20 ms.
        for (int i = 0; i < 300 && UserUtil.getToken().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
        assertFalse(UserUtil.getToken().isEmpty());
        assertEquals(8, (int) PreferencesUtil.get("KEY_LOGIN_TYPE", 0));
        // A new install opens on the discover tab (MainActivity.initData); later starts on the library.
        assertEquals(1, TabConfig.currentIndex);
        ViewGroup pages = shown.findViewById(R.id.fragment_layout);
        Set<View> seen = new HashSet<>();
        seen.add(showingPage(pages));

        int[] buttons = {R.id.main_tab_0, R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3};
        // Tabs are tapped from last to first, so the first tap moves off the starting tab. Each
        // tap must set currentIndex to its own index and show a page, and four taps must give four
        // distinct pages.
        for (int i = buttons.length - 1; i >= 0; i--) {
            shown.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, TabConfig.currentIndex);
            seen.add(showingPage(pages));
        }
        assertEquals(4, seen.size());

        // An empty AccountInfo is fed to the profile page, and LoginManager must still hold a user
        // afterwards.
        AppStart.fragment(shown, ProfileFragment.class).onDataLoaded(new AccountInfo());
        assertNotNull(LoginManager.getInstance().getUser());
    }

    /** The one page of the container that shows. */
    private static View showingPage(ViewGroup pages) {
        // Fails if more than one child is visible, or if none is.
        View showing = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull(showing);
                showing = pages.getChildAt(i);
            }
        }
        assertNotNull(showing);
        return showing;
    }
}
