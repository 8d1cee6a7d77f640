/*
 * Holds app-wide settings: a cache directory path built once in a static block from the storage
 * root and a string resource, a randomized delay, and preference keys made specific to the app by
 * a key suffix.
 */
package app.core;

import com.baidu.baselibrary.util.AppUtils;
import com.jalriza.romanfic.R;

import java.io.File;
import java.util.Random;

import app.common.StorageUtil;

public class AppConfig {

    public static String cacheDir;

    static {
        // 缓存目录
        cacheDir = StorageUtil.getRootDir() + File.separator + AppUtils.getString(R.string.cache_dir) + File.separator;
    }

    /**
     * The upper bound of nextInt is exclusive, so the result is at most 17,999,999 ms, just under
     * five hours; a new Random is built on each call.
     */
    public static int randomDelay() {
        // 基础延迟2小时 + 随机0-3小时（单位：毫秒）
        return 7_200_000 + new Random().nextInt(10_800_000);
    }

    public static class ReportKeys {
        /**
         * 首次上报用户信息的标记
         */
        public static final String firstUserInfoKey = "report_first_time_user_info-" + AppUtils.getKeySuffix();

        /**
         * 首次打开注册页上报的标记
         */
        public static final String firstOpenRegisterKey = "report_first_time_open_register-" + AppUtils.getKeySuffix();
    }
}
