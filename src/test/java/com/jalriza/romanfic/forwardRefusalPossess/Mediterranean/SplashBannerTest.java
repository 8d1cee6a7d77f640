/*
 * Checks that leaving the splash banner page with back stops its countdown from starting another
 * activity. Artist7 is built with one default BannerDataBean under the "bannerData" extra. Back is
 * pressed, the page is paused, stopped and destroyed, and then seven seconds of main-looper time
 * run, so any start still scheduled would fire.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.operation.BannerDataBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash banner page: its countdown opens the main screen, unless the user has left the page. */
@RunWith(RobolectricTestRunner.class)
public class SplashBannerTest {

    @Test
    public void backDuringTheCountdownLeavesWithoutOpeningTheMainScreenLater() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.install(app, new Handler(Looper.getMainLooper()));
        ArrayList<BannerDataBean> banners = new ArrayList<>();
        banners.add(new BannerDataBean());
        Intent intent = new Intent(app, Artist7.class).putParcelableArrayListExtra("bannerData", banners);
        ActivityController<Artist7> page = Robolectric.buildActivity(Artist7.class, intent).setup();

        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // Advancing the main looper's clock runs every callback due within 7 seconds; a countdown
        // still posted would record a started activity on the application's shadow, which the
        // assertion then finds.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
