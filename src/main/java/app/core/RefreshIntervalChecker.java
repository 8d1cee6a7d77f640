/*
 * Decides whether data under a key is due for a refresh by comparing its last stored time with a
 * refresh interval kept in preferences.
 */
package app.core;

import com.tencent.common.util.PreferencesUtil;

import helper.PrefsHelper;

public class RefreshIntervalChecker {

    public static boolean shouldRefresh(String key) {
        long lastTime = PrefsHelper.getLastTime(key);
        long delayMillis = PreferencesUtil.getLong("refresh_data_interval_time", 0);
        // 首次使用时写入刷新间隔
        if (delayMillis==0){
            delayMillis = AppConfig.randomDelay();
            PreferencesUtil.put("refresh_data_interval_time",delayMillis);
        }

        // A lastTime of 0 or less never refreshes. The comparison is strict: e.g. lastTime 1000
        // with an interval of 60000 returns true only once the clock is past 61000.
        if (lastTime > 0 && (lastTime + delayMillis) < System.currentTimeMillis()) {
           return true;
        }
        return   false;
    }

}
