package helper;

import android.text.TextUtils;

import com.baidu.baselibrary.util.DateUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.github.bean.app.LanguageItemBean;
import com.github.bean.database.table.BookInfo;
import com.github.bean.database.table.RechargeFailOrder;
import com.github.bean.operation.RankListBean;
import com.tencent.common.util.PreferencesUtil;
import com.tencent.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The app's small cached state, kept in the one preference store: the splash banner rotation,
 * device and caId data, marketing popup frequency, shelf and removed/hidden book ids, refresh
 * times and the tracking payloads waiting to be resent.
 */
public class PrefsHelper {
    private static final String BANNER_INDEX = "banner_index";
    private static final String BANNER_IMG = "banner_img";
    private static final String BANNER_SHOWN = "banner_shown";
    private static final String REMOVED_BOOKS = "removed_book_ids";
    private static final String HIDDEN_BOOKS = "hidden_books";
    private static final String SHELF_BOOKS = "shelf_books";
    private static final String THIRD_LOGIN_FAIL = "third_login_fail_info";
    private static final String FAIL_REPORT_USER_INFO = "fail_report_user_info";

    // ---- the books recommended at the end of the open book (held in memory while reading)
    private static List<BookInfo> recommendBooks;

    /**
     * Held only in memory, so it is gone when the process ends.
     */
    public static void setRecommendBooks(List<BookInfo> books) {
        recommendBooks = books;
    }

    /** The recommendations last fetched for the open book, or null. */
    public static List<BookInfo> getRecommendBooks() {
        return recommendBooks;
    }

    // ---- splash banner: the index and image to show on the next launch

    public static void cacheBanner(int index, String img) {
        PreferencesUtil.put(BANNER_INDEX, index);
        PreferencesUtil.put(BANNER_IMG, img);
    }

    public static int getBannerIndex() {
        return PreferencesUtil.get(BANNER_INDEX, 0);
    }

    /** Set once the first banner image was preloaded; from then on the splash shows the banner. */
    public static void markBannerShown() {
        PreferencesUtil.put(BANNER_SHOWN, true);
    }

    public static boolean isBannerCached() {
        return PreferencesUtil.get(BANNER_SHOWN, false);
    }

    /** Drops the banner rotation (before the language list is fetched again). */
    public static void reset() {
        // Only the index and image are reset. The shown flag stays, so isBannerCached still
        // returns true.
        PreferencesUtil.put(BANNER_INDEX, null);
        PreferencesUtil.put(BANNER_IMG, null);
    }

    // ---- device, caId, login

    public static String getDeviceId() {
        return PreferencesUtil.get("device_id", "");
    }

    public static String getCaId() {
        return PreferencesUtil.get("ca_id", "");
    }

    public static void setCaId(String caId) {
        PreferencesUtil.put("ca_id", caId);
    }

    public static String getCaIdInfoJson() {
        return PreferencesUtil.get("ca_id_info", "");
    }

    public static void setCaIdInfoJson(String json) {
        PreferencesUtil.put("ca_id_info", json);
    }

    /** The time the server last accepted the device data. */
    public static void onCaIdDataRefreshed() {
        // Milliseconds since the epoch.
        PreferencesUtil.put("ca_id_refresh_time", System.currentTimeMillis());
    }

    public static String getThirdLoginFailInfo() {
        return PreferencesUtil.get(THIRD_LOGIN_FAIL, "");
    }

    public static void setThirdLoginFailInfo(String json) {
        PreferencesUtil.put(THIRD_LOGIN_FAIL, json);
    }

    /** The saved payload was delivered: nothing is left to resend. */
    public static void onThirdLoginDataPosted() {
        PreferencesUtil.put(THIRD_LOGIN_FAIL, null);
    }

    public static void setLoginType(String loginType) {
        PreferencesUtil.put("login_type", loginType);
    }

    /** On logout: drops what belongs to the signed-in user. */
    public static void clear() {
        // Only these user keys are reset. Device id, caId, banner, hidden books and refresh times
        // survive logout.
        for (String key : new String[]{"login_type", SHELF_BOOKS, REMOVED_BOOKS, "sign_list", "profile_visited", THIRD_LOGIN_FAIL}) {
            PreferencesUtil.put(key, null);
        }
    }

    // ---- marketing popups: at most frequencyNum shows a day (no limit when it is 0 or less)

    public static boolean canShow(String marketingId, int frequencyNum) {
        // Example: with frequencyNum 2 and two shows today, this returns false until the date
        // changes.
        return frequencyNum <= 0 || shownToday(marketingId) < frequencyNum;
    }

    public static void markShown(String marketingId) {
        // Stored as "<today>:<count>".
        PreferencesUtil.put("marketing_shown_" + marketingId, DateUtils.today() + ":" + (shownToday(marketingId) + 1));
    }

    private static int shownToday(String marketingId) {
        String value = PreferencesUtil.get("marketing_shown_" + marketingId, "");
        String prefix = DateUtils.today() + ":";
        // A value from an earlier day counts as 0, so the count restarts each day. A non-numeric
        // count after the prefix throws NumberFormatException.
        return value.startsWith(prefix) ? Integer.parseInt(value.substring(prefix.length())) : 0;
    }

    // ---- refresh times

    public static void updateCacheTime(String key) {
        PreferencesUtil.put("cache_time_" + key, System.currentTimeMillis());
    }

    public static long getLastTime(String key) {
        // 0 means the key was never updated.
        return PreferencesUtil.get("cache_time_" + key, 0L);
    }

    /** True when the server's refresh version differs from the one seen last (which is then kept). */
    public static boolean shouldRefresh(int refreshVersion) {
        // A first call with 0 returns false, since 0 is also the default.
        if (PreferencesUtil.get("refresh_ver", 0) == refreshVersion) {
            return false;
        }
        // The version is stored before returning true, so a second call with the same version
        // returns false.
        PreferencesUtil.put("refresh_ver", refreshVersion);
        return true;
    }

    // ---- books

    public static void setShelfBooks(String json) {
        PreferencesUtil.put(SHELF_BOOKS, json);
    }

    /** Forgets a failed order once the server has repaired it. */
    public static void clearFailOrder(String orderNo) {
        // This deletes from the fail-order table, not from preferences.
        RechargeFailOrder.delByOrderId(orderNo);
    }

    /** The shelf's recommended books saved by setShelfBooks (BookShelfCache). */
    public static List<BookInfo> getShelfBooks() {
        BookInfo[] books = JsonUtils.fromJson(PreferencesUtil.get(SHELF_BOOKS, ""), BookInfo[].class);
        // Returns a new list on each call, so changing it leaves the stored JSON as it is.
        return books == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(books));
    }

    /** Ids removed from the shelf, comma-separated; "" clears them. */
    public static void setRemovedBookId(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            // An empty or null id clears all removed ids instead of adding one.
            PreferencesUtil.put(REMOVED_BOOKS, "");
        } else {
            removeBookIds(Arrays.asList(bookId));
        }
    }

    public static void removeBookIds(List<String> bookIds) {
        List<String> ids = new ArrayList<>(removedIds());
        for (String id : bookIds) {
            // Empty ids and ids already listed are skipped, so each id is stored once.
            if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        PreferencesUtil.put(REMOVED_BOOKS, TextUtils.join(",", ids));
    }

    public static String getExcludedBookIds() {
        return PreferencesUtil.get(REMOVED_BOOKS, "");
    }

    public static boolean isRemovedBook(String bookId) {
        return removedIds().contains(bookId);
    }

    private static List<String> removedIds() {
        String ids = getExcludedBookIds();
        // Arrays.asList gives a fixed-size list, which is why removeBookIds copies it before
        // adding.
        return ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
    }

    /** The server's hidden books, a JSON list of ids ("" for none). */
    public static void saveHiddenBooks(String json) {
        PreferencesUtil.put(HIDDEN_BOOKS, json);
    }

    public static List<String> getHiddenBooks() {
        List<String> ids = JsonUtils.fromJson(PreferencesUtil.get(HIDDEN_BOOKS, ""), List.class);
        return ids == null ? new ArrayList<>() : ids;
    }

    public static boolean isHiddenBook(String bookId) {
        return getHiddenBooks().contains(bookId);
    }

    public static void setCurrentBook(String comBookId, String bookId) {
        PreferencesUtil.put("current_com_book_id", comBookId);
        PreferencesUtil.put("current_book_id", bookId);
    }

    // ---- rewards: today's sign list, saved once the day's sign-in was granted

    public static void updateSignList(List<com.github.bean.operation.RewardSignBean.SignBean.SignListBean> signList) {
        PreferencesUtil.put("sign_list", JsonUtils.toJson(signList));
        PreferencesUtil.put("sign_list_date", TimeUtils.getTodayString());
    }

    /** The sign list saved today, or null (none saved, or saved on another day). */
    public static List<com.github.bean.operation.RewardSignBean.SignBean.SignListBean> getSignListCache() {
        // A list saved on an earlier day counts as absent.
        if (!TimeUtils.getTodayString().equals(PreferencesUtil.get("sign_list_date", ""))) {
            return null;
        }
        com.github.bean.operation.RewardSignBean.SignBean.SignListBean[] list = JsonUtils.fromJson(PreferencesUtil.get("sign_list", ""), com.github.bean.operation.RewardSignBean.SignBean.SignListBean[].class);
        return list == null ? null : new ArrayList<>(Arrays.asList(list));
    }

    // ---- screens

    public static boolean isVisited() {
        return PreferencesUtil.get("profile_visited", false);
    }

    public static void markVisited() {
        PreferencesUtil.put("profile_visited", true);
    }

    public static void setPage(String page) {
        PreferencesUtil.put("current_page", page);
    }

    /** The reading preference tags were saved. */
    public static void notifyTagsChanged() {
        PreferencesUtil.put("tags_changed_time", System.currentTimeMillis());
    }

    public static void saveLanguages(String json) {
        PreferencesUtil.put("languages", json);
    }

    /** The languages the app offers, as last saved; empty before the first answer. */
    public static List<LanguageItemBean> getLanguageList() {
        // The "[]" default gives an empty list before anything was saved.
        LanguageItemBean[] list = JsonUtils.fromJson(PreferencesUtil.get("languages", "[]"), LanguageItemBean[].class);
        return list == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list));
    }

    public static void saveRankListCache(String json) {
        PreferencesUtil.put("rank_list", json);
    }

    /** The rank list saved by saveRankListCache, or null. */
    public static RankListBean getRankListCache() {
        return JsonUtils.fromJson(PreferencesUtil.get("rank_list", ""), RankListBean.class);
    }

    // ---- tracking payloads waiting to be resent

    public static String generateAdId() {
        String adId = UUID.randomUUID().toString();
        // Each call makes and keeps a new id. getLastAdId returns the latest one.
        PreferencesUtil.put("adId", adId);
        return adId;
    }

    public static String getLastAdId() {
        return PreferencesUtil.get("adId", "");
    }

    public static void saveEventData(Object data) {
        // Stores data.toString(), so data must be non-null.
        PreferencesUtil.put("last_event_data", data.toString());
    }

    public static List<String> getFailEvents(boolean batch) {
        // Batch and single events are kept in separate lists.
        return list(batch ? "fail_events_batch" : "fail_events");
    }

    public static void saveFailEvent(String json, boolean batch) {
        add(batch ? "fail_events_batch" : "fail_events", json, true);
    }

    public static void removeFailEvent(String json, boolean batch) {
        add(batch ? "fail_events_batch" : "fail_events", json, false);
    }

    public static List<String> getFailSdkLogs() {
        return list("fail_sdk_logs");
    }

    public static void saveFailSdkLog(String json) {
        add("fail_sdk_logs", json, true);
    }

    public static void removeFailSdkLog(String json) {
        add("fail_sdk_logs", json, false);
    }

    public static String getFailReportUserInfo() {
        return PreferencesUtil.get(FAIL_REPORT_USER_INFO, "");
    }

    public static void saveFailReportUserInfo(String json) {
        PreferencesUtil.put(FAIL_REPORT_USER_INFO, json);
    }

    public static void clearFailReportUserInfo() {
        PreferencesUtil.put(FAIL_REPORT_USER_INFO, null);
    }

    private static List<String> list(String key) {
        List<String> items = JsonUtils.fromJson(PreferencesUtil.get(key, ""), List.class);
        // A null parse result becomes a new empty list.
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * synchronized makes each read-modify-write whole, so two concurrent saves or removes cannot
     * drop each other's item.
     */
    private static synchronized void add(String key, String item, boolean add) {
        List<String> items = list(key);
        if (add) {
            items.add(item);
        } else {
            // Removes only the first equal entry, so a payload saved twice is still kept once.
            items.remove(item);
        }
        PreferencesUtil.put(key, JsonUtils.toJson(items));
    }
}
