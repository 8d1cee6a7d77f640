/*
 * Checks that the preference wrappers share one store, so a key written through one of them reads
 * back through the others, including an int read as a long and null as removal. A second test
 * checks that AppContext follows the activity lifecycle and reports the topmost live activity.
 * AppUtils.install runs before each test, ahead of any preference call.
 */
package com.baidu.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import helper.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Before
    public void installApp() {
        // Gives AppUtils the application and a main-thread Handler before every test, because each
        // test uses the wrappers or AppContext.
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
    }

    @Test
    public void aKeyWrittenThroughOneWrapperIsReadThroughTheOthers() {
        // boolean: AppStartup writes with putBoolean, TrackDataApi reads with get, the top-up screen through SpUtils
        PreferencesUtil.putBoolean("is_new_install", true);
        assertTrue(PreferencesUtil.get("is_new_install", false));
        assertTrue(SpUtils.getBoolean("is_new_install", false));
        assertTrue(AppUtils.isNewInstall(RuntimeEnvironment.getApplication()));

        // String: DeviceManager writes the device id through PreferencesUtil and reads it back through PrefsHelper
        PreferencesUtil.putString("device_id", "did-1");
        assertEquals("did-1", PrefsHelper.getDeviceId());
        assertEquals("did-1", UserUtil.getDeviceId());

        // int: LoginManager's login type and user id, read by the session getters
        PreferencesUtil.put("KEY_LOGIN_TYPE", 8);
        PreferencesUtil.put("KEY_USER_ID", "u42");
        assertEquals(8, (int) PreferencesUtil.get("KEY_LOGIN_TYPE", -1));
        assertEquals("u42", UserUtil.getUserId());

        // an int interval (AppConfig.randomDelay) read back as a long
        PreferencesUtil.put("refresh_data_interval_time", 5000);
        // 5000 is stored as an int and read back as 5000L, both through getLong and through
        // SpUtils.get with a Long default.
        assertEquals(5000L, PreferencesUtil.getLong("refresh_data_interval_time", 0));
        assertEquals(5000L, (long) SpUtils.get("refresh_data_interval_time", 0L));

        // null removes the key
        PreferencesUtil.put("KEY_USER_ID", null);
        // After removal UserUtil falls back to an empty string, while the raw get returns the null
        // default it was given.
        assertEquals("", UserUtil.getUserId());
        assertNull(PreferencesUtil.get("KEY_USER_ID", null));
    }

    @Test
    public void theTopActivityFollowsTheLifecycle() {
        // init runs before any activity is built, so AppContext can follow both activities from
        // their creation.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(first.get(), AppContext.getInstance().getTopActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(second.get(), AppContext.getInstance().getTopActivity());
        // Destroying the second activity and resuming the first makes the first the top again;
        // once the first is destroyed too, no top activity is left.
        second.pause().stop().destroy();
        first.resume();
        assertEquals(first.get(), AppContext.getInstance().getTopActivity());
        first.pause().stop().destroy();
        assertNull(AppContext.getInstance().getTopActivity());
    }
}
