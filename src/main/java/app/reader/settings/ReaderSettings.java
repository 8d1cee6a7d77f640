/*
 * Thin layer over PreferencesUtil for reader options, each getter and setter bound to a fixed key,
 * with the default supplied on read. The object holds no state of its own, so values persist
 * across restarts and each read reflects the latest write. Background styles are stored as
 * PageStyle keys and mapped back to PageStyle factories; page animation mode is stored as an enum
 * ordinal, and only its setter notifies listeners.
 */
package app.reader.settings;

import android.text.TextUtils;

import com.github.bean.enumclz.PageAnimMode;
import com.tencent.common.util.PreferencesUtil;

import common.ReadModeNotifier;

import page.PageStyle;

/**
 *
 * 阅读体验设置
 */

public class ReaderSettings {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static ReaderSettings instance;

    private ReaderSettings() {
    }

    public static ReaderSettings getInstance() {
        if (instance == null) {
            synchronized (ReaderSettings.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new ReaderSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 是否是第一次进入阅读器
     */
    public boolean isFirstIn() {
        // Defaults to true, so a fresh install counts as a first entry until markFirstInDone
        // writes false.
        return PreferencesUtil.get("READER_FIRST_IN_v1", true);
    }

    /**
     * 设置第一次进入阅读页面
     */
    public void markFirstInDone() {
        PreferencesUtil.put("READER_FIRST_IN_v1", false);
    }

    /**
     * 获取是否显示星标图标
     */
    public boolean isShowStarIcon() {
        return PreferencesUtil.get("show_star_icon", true);
    }

    public int getBrightness() {
        // Returns -1 until setBrightness has stored a value.
        return PreferencesUtil.get("shared_read_brightness", -1);
    }

    /**
     * 设置屏幕亮度
     */
    public void setBrightness(int brightness) {
        PreferencesUtil.put("shared_read_brightness", brightness);
    }

    /**
     * 是否使用音量键翻页
     */
    public boolean isVolumeTurnPage() {
        return PreferencesUtil.get("shared_read_volume_turn_page", false);
    }

    /**
     * 是否整页
     */
    public boolean isFullPage() {
        return PreferencesUtil.get("full_page", false);
    }

    public float getLineSpace() {
        // Returns 0.7 until setLineSpace stores a value.
        return PreferencesUtil.get("read_linespace", 0.7F);
    }

    /**
     * 设置阅读行间距
     */
    public void setLineSpace(float lineSpace) {
        PreferencesUtil.put("read_linespace", lineSpace);
    }

    public int getScreenBrightnessTime() {
        return PreferencesUtil.get("Screen_brightness_time", 0);
    }

    public int getTextFont() {
        // Font 1 is returned until setTextFont stores one.
        return PreferencesUtil.get("shared_read_text_font", 1);
    }

    /**
     * 设置阅读字体
     */
    public void setTextFont(int textFont) {
        PreferencesUtil.put("shared_read_text_font", textFont);
    }

    public int getTextSize() {
        // Size 18 is returned until setTextSize stores one.
        return PreferencesUtil.get("shared_read_text_size", 18);
    }

    /**
     * 设置阅读字体大小
     */
    public void setTextSize(int textSize) {
        PreferencesUtil.put("shared_read_text_size", textSize);
    }

    public boolean isFullScreen() {
        // Full screen is on when nothing has been saved.
        return PreferencesUtil.get("shared_read_full_screen", true);
    }

    /**
     * 是否夜间模式
     */
    public boolean isNightMode() {
        return PreferencesUtil.get("shared_night_mode", false);
    }

    /**
     * 设置夜间模式
     */
    public void setNightMode(boolean mode) {
        PreferencesUtil.put("shared_night_mode", mode);
    }

    /**
     * Same lookup as getReadBackground but without night, so a stored night key falls back to
     * pureWhite here.
     */
    public PageStyle getPreReadBackground() {
        // The default is white's key, so a first run gets white.
        String value = PreferencesUtil.get("share_pre_read_bg_v2", PageStyle.white().getKey());
        if (TextUtils.equals(value, PageStyle.white().getKey())) {
            return PageStyle.white();
        } else if (TextUtils.equals(value, PageStyle.green().getKey())) {
            return PageStyle.green();
        } else if (TextUtils.equals(value, PageStyle.beige().getKey())) {
            return PageStyle.beige();
        } else if (TextUtils.equals(value, PageStyle.pureWhite().getKey())) {
            return PageStyle.pureWhite();
        } else if (TextUtils.equals(value, PageStyle.white().getKey())) {
            return PageStyle.white();
        } else {
            // Any unknown or stale key maps to pureWhite rather than failing.
            return PageStyle.pureWhite();
        }
    }

    public void setPreReadBackground(PageStyle pageStyle) {
        // Only the key is stored; on read, a key other than white, green, beige or pureWhite comes
        // back as pureWhite.
        PreferencesUtil.put("share_pre_read_bg_v2", pageStyle.getKey());
    }

    /**
     * 阅读背景
     */
    public PageStyle getReadBackground() {
        // The stored key is compared with each style's key in turn; unlike the pre-read value, a
        // stored night key returns night.
        String value = PreferencesUtil.get("shared_read_bg_v2", PageStyle.white().getKey());
        if (TextUtils.equals(value, PageStyle.white().getKey())) {
            return PageStyle.white();
        } else if (TextUtils.equals(value, PageStyle.green().getKey())) {
            return PageStyle.green();
        } else if (TextUtils.equals(value, PageStyle.beige().getKey())) {
            return PageStyle.beige();
        } else if (TextUtils.equals(value, PageStyle.pureWhite().getKey())) {
            return PageStyle.pureWhite();
        } else if (TextUtils.equals(value, PageStyle.white().getKey())) {
            return PageStyle.white();
        } else if (TextUtils.equals(value, PageStyle.night().getKey())) {
            return PageStyle.night();
        } else {
            // Unrecognised stored keys resolve to pureWhite.
            return PageStyle.pureWhite();
        }
    }

    /**
     * 设置阅读背景
     */
    public void setReadBackground(PageStyle pageStyle) {
        // Only the key is stored, so getReadBackground rebuilds the style from it on the next
        // read.
        PreferencesUtil.put("shared_read_bg_v2", pageStyle.getKey());
    }

    /**
     * 设置是否自动亮度
     */
    public void setBrightnessAuto(boolean isAuto) {
        // Written only here; this class has no getter for it.
        PreferencesUtil.put("shared_read_is_brightness_auto", isAuto);
    }

    /**
     * 获取阅读翻页动画模式
     */
    public PageAnimMode getPageAnimMode() {
        // Defaults to SCROLL's ordinal. The stored int is used directly as an index into
        // PageAnimMode.values(), so it only matches what setPageAnimMode wrote while the enum
        // keeps its order.
        int pageAnimIndex = PreferencesUtil.get("shared_read_mode", PageAnimMode.SCROLL.ordinal());
        return PageAnimMode.values()[pageAnimIndex];
    }

    /**
     * 设置阅读翻页模式
     */
    public void setPageAnimMode(PageAnimMode pageAnimMode) {
        PreferencesUtil.put("shared_read_mode", pageAnimMode.ordinal());
        // Listeners are notified after the value is written, so they can read the new mode.
        ReadModeNotifier.getInstance().notifyChanged();
    }
}
