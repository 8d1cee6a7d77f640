/*
 * Keeps marketing activity beans in six static lists, a primary and a secondary list for each of
 * positions 1, 2 and 3, each with its own round-robin cursor. loadBeans rebuilds every list from a
 * new bean list. It turns countdowns into deadlines and places each bean that PrefsHelper.canShow
 * accepts into every position the bean lists. nextBean and the nextPositionNBean methods hand out
 * beans in turn by advancing a cursor, and the remove methods drop entries by index or by
 * marketing id. Lists and cursors are shared process-wide, and nothing here synchronizes them.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.baselibrary.util.CollectionUtils;
import com.github.bean.operation.ActivityDataBean;

import helper.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataCache {

    /**
     * Primary lists take beans with tipsType 0, and secondary lists take any other tipsType; the
     * pair is kept separately for each of positions 1, 2 and 3.
     */
    private static final List<ActivityDataBean> position1Primary = new ArrayList<>();
    private static final List<ActivityDataBean> position1Secondary = new ArrayList<>();

    private static final List<ActivityDataBean> position2Primary = new ArrayList<>();
    private static final List<ActivityDataBean> position2Secondary = new ArrayList<>();

    private static final List<ActivityDataBean> position3Primary = new ArrayList<>();
    private static final List<ActivityDataBean> position3Secondary = new ArrayList<>();

    /**
     * Each cursor is the index of the next bean its next method returns. loadBeans and the remove
     * methods put a cursor back to 0 once it is not below its list's size; clearAll and the add
     * methods leave cursors as they are.
     */
    private static int position1PrimaryIndex = 0;
    private static int position1SecondaryIndex = 0;

    private static int position2PrimaryIndex = 0;
    private static int position2SecondaryIndex = 0;

    private static int position3PrimaryIndex = 0;
    private static int position3SecondaryIndex = 0;

    /**
     * Beans whose isShow is not 1 are dropped. Nothing checks for duplicates, so a bean added
     * twice is returned twice per round; the position 3 and position 1 adders follow the same
     * rules.
     */
    public static void addPosition2Bean(ActivityDataBean bean) {
        if (bean.isShow == 1) {
            if (bean.tipsType == 0) {
                position2Primary.add(bean);
            } else {
                position2Secondary.add(bean);
            }
        }
    }

    public static void addPosition3Bean(ActivityDataBean bean) {
        if (bean.isShow == 1) {
            if (bean.tipsType == 0) {
                position3Primary.add(bean);
            } else {
                position3Secondary.add(bean);
            }
        }
    }

    public static void addPosition1Bean(ActivityDataBean bean) {
        if (bean.isShow == 1) {
            if (bean.tipsType == 0) {
                position1Primary.add(bean);
            } else {
                position1Secondary.add(bean);
            }
        }
    }


    /**
     * Cursors are not reset here, so a primary cursor left at 3 makes the next call for that list
     * return null until the list holds more than 3 beans again or loadBeans resets the cursor.
     */
    public static void clearAll() {
        position1Primary.clear();
        position1Secondary.clear();

        position2Primary.clear();
        position2Secondary.clear();

        position3Primary.clear();
        position3Secondary.clear();
    }

    /**
     * Replaces all six lists but keeps every cursor; a cursor past the end of its new list goes
     * back to 0, as a removal does. Null entries are skipped; a null beans list or null position
     * throws.
     */
    public static void loadBeans(List<ActivityDataBean> beans) {
        position1Primary.clear();
        position1Secondary.clear();
        position2Primary.clear();
        position2Secondary.clear();
        position3Primary.clear();
        position3Secondary.clear();

        for (int i = 0; i < beans.size(); i++) {
            // A positive countDown is read as seconds and rewritten in place as an elapsedRealtime
            // deadline in milliseconds, e.g. 30 with elapsedRealtime 5000 becomes 35000. Loading
            // the same bean object again would convert the already converted value.
            ActivityDataBean bean = beans.get(i);
            if (bean == null) continue;
            // 倒计时秒数转换为基于开机时间的截止时间点
            if (bean.countDown > 0) bean.countDown = bean.countDown * 1000 + SystemClock.elapsedRealtime();
            // Only beans that pass PrefsHelper.canShow are placed. One whose position holds both 1
            // and 3 goes into both lists, where each adder still applies its isShow and tipsType
            // rules.
            if (PrefsHelper.canShow(bean.marketingId, bean.frequencyNum)) {
                if (bean.position.contains(1)) {
                    addPosition1Bean(bean);
                }
                if (bean.position.contains(2)) {
                    addPosition2Bean(bean);
                }
                if (bean.position.contains(3)) {
                    addPosition3Bean(bean);
                }
            }

        }
        if (position1PrimaryIndex >= position1Primary.size()) position1PrimaryIndex = 0;
        if (position1SecondaryIndex >= position1Secondary.size()) position1SecondaryIndex = 0;
        if (position2PrimaryIndex >= position2Primary.size()) position2PrimaryIndex = 0;
        if (position2SecondaryIndex >= position2Secondary.size()) position2SecondaryIndex = 0;
        if (position3PrimaryIndex >= position3Primary.size()) position3PrimaryIndex = 0;
        if (position3SecondaryIndex >= position3Secondary.size()) position3SecondaryIndex = 0;
    }

    /**
     * Returns the bean under the cursor and advances the cursor, wrapping to 0 after the last
     * entry, so a three-bean list yields indexes 0, 1, 2, 0, 1 on successive calls. An empty list
     * returns null. A cursor at or past the end, which can follow clearAll, also returns null and
     * is left unchanged.
     */
    public static ActivityDataBean nextPosition2Bean(boolean isPrimary) {
        if (isPrimary) {
            if (!CollectionUtils.isNotEmpty(position2Primary)) {
                return null;
            }
            if (position2Primary.size() > position2PrimaryIndex) {
                ActivityDataBean bean = position2Primary.get(position2PrimaryIndex);
                position2PrimaryIndex++;
                if (position2PrimaryIndex >= position2Primary.size()) {
                    position2PrimaryIndex = 0;
                }
                return bean;
            }
        } else {
            if (!CollectionUtils.isNotEmpty(position2Secondary)) {
                return null;
            }
            if (position2Secondary.size() > position2SecondaryIndex) {
                ActivityDataBean bean = position2Secondary.get(position2SecondaryIndex);
                position2SecondaryIndex++;
                if (position2SecondaryIndex >= position2Secondary.size()) {
                    position2SecondaryIndex = 0;
                }
                return bean;
            }
        }
        return null;
    }

    /**
     * Same rotation and null rules as nextPosition2Bean, applied to the position 3 lists.
     */
    public static ActivityDataBean nextPosition3Bean(boolean isPrimary) {
        if (isPrimary) {
            if (!CollectionUtils.isNotEmpty(position3Primary)) {
                return null;
            }
            if (position3Primary.size() > position3PrimaryIndex) {
                ActivityDataBean bean = position3Primary.get(position3PrimaryIndex);
                position3PrimaryIndex++;
                if (position3PrimaryIndex >= position3Primary.size()) {
                    position3PrimaryIndex = 0;
                }
                return bean;
            }
        } else {
            if (!CollectionUtils.isNotEmpty(position3Secondary)) {
                return null;
            }
            if (position3Secondary.size() > position3SecondaryIndex) {
                ActivityDataBean bean = position3Secondary.get(position3SecondaryIndex);
                position3SecondaryIndex++;
                if (position3SecondaryIndex >= position3Secondary.size()) {
                    position3SecondaryIndex = 0;
                }
                return bean;
            }
        }
        return null;
    }

    /**
     * 下一个bean，
     *
     * @param isPrimary true:主行为，false：辅行为
     */
    public static ActivityDataBean nextBean(int position, boolean isPrimary) {
        // Any position other than 1, 2 or 3, such as 0 or 4, returns null and moves no cursor.
        if (position == 1) {
            if (isPrimary) {
                return nextPosition1Bean(true);
            } else {
                return nextPosition1Bean(false);
            }
        } else if (position == 2) {
            if (isPrimary) {
                return nextPosition2Bean(true);
            } else {
                return nextPosition2Bean(false);
            }
        } else if (position == 3) {
            if (isPrimary) {
                return nextPosition3Bean(true);
            } else {
                return nextPosition3Bean(false);
            }
        }
        return null;
    }

    /**
     * Same rotation and null rules as nextPosition2Bean, applied to the position 1 lists.
     */
    public static ActivityDataBean nextPosition1Bean(boolean isPrimary) {
        if (isPrimary) {
            if (!CollectionUtils.isNotEmpty(position1Primary)) {
                return null;
            }
            if (position1Primary.size() > position1PrimaryIndex) {
                ActivityDataBean bean = position1Primary.get(position1PrimaryIndex);
                position1PrimaryIndex++;
                if (position1PrimaryIndex >= position1Primary.size()) {
                    position1PrimaryIndex = 0;
                }

                return bean;
            }
        } else {
            if (!CollectionUtils.isNotEmpty(position1Secondary)) {
                return null;
            }
            if (position1Secondary.size() > position1SecondaryIndex) {
                ActivityDataBean bean = position1Secondary.get(position1SecondaryIndex);
                position1SecondaryIndex++;
                if (position1SecondaryIndex >= position1Secondary.size()) {
                    position1SecondaryIndex = 0;
                }

                return bean;
            }
        }
        return null;
    }

    /**
     * The index refers to the list that isPrimary picks, and ArrayList.remove throws if it is out
     * of range. The cursor is only reset when it ends up at or past the end; it is not shifted
     * down. In [A, B, C, D] with cursor 2, removing index 0 leaves [B, C, D], and the next call
     * returns D, not C.
     */
    public static void removePosition2Bean(int index, boolean isPrimary) {
        if (isPrimary) {
            position2Primary.remove(index);
            if (position2PrimaryIndex >= position2Primary.size()) {
                position2PrimaryIndex = 0;
            }
        } else {
            position2Secondary.remove(index);
            if (position2SecondaryIndex >= position2Secondary.size()) {
                position2SecondaryIndex = 0;
            }
        }
    }


    /**
     * Same index and cursor rules as removePosition2Bean, applied to the position 3 lists.
     */
    public static void removePosition3Bean(int index, boolean isPrimary) {
        if (isPrimary) {
            position3Primary.remove(index);
            if (position3PrimaryIndex >= position3Primary.size()) {
                position3PrimaryIndex = 0;
            }
        } else {
            position3Secondary.remove(index);
            if (position3SecondaryIndex >= position3Secondary.size()) {
                position3SecondaryIndex = 0;
            }
        }
    }

    /**
     * Removes the bean with this marketing id from the three primary lists, or from the three
     * secondary lists when isPrimary is false. It goes through the index remove methods so cursors
     * stay in range. A null or empty id does nothing, and a list without the id is left as it is.
     */
    public static void removeByMarketingId(int position,
                                           String marketingId,
                                           boolean isPrimary) {
        if (TextUtils.isEmpty(marketingId)) return;
        if (isPrimary) {
            // Breaking right after the removal stops the scan at the first match, before the
            // shifted list is walked further; a second bean with the same id in the same list
            // stays.
            for (int i = 0; i < position1Primary.size(); i++) {
                ActivityDataBean bean = position1Primary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition1Bean(i, true);
                    break;
                }
            }
            for (int i = 0; i < position2Primary.size(); i++) {
                ActivityDataBean bean = position2Primary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition2Bean(i, true);
                    break;
                }
            }
            for (int i = 0; i < position3Primary.size(); i++) {
                ActivityDataBean bean = position3Primary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition3Bean(i, true);
                    break;
                }
            }

        } else {
            for (int i = 0; i < position1Secondary.size(); i++) {
                ActivityDataBean bean = position1Secondary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition1Bean(i, false);
                    break;
                }
            }

            for (int i = 0; i < position2Secondary.size(); i++) {
                ActivityDataBean bean = position2Secondary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition2Bean(i, false);
                    break;
                }
            }

            for (int i = 0; i < position3Secondary.size(); i++) {
                ActivityDataBean bean = position3Secondary.get(i);
                if (TextUtils.equals(marketingId, bean.marketingId)) {
                    removePosition3Bean(i, false);
                    break;
                }
            }

        }
    }

    /**
     * Same index and cursor rules as removePosition2Bean, applied to the position 1 lists.
     */
    public static void removePosition1Bean(int index, boolean isPrimary) {
        if (isPrimary) {
            position1Primary.remove(index);
            if (position1PrimaryIndex >= position1Primary.size()) {
                position1PrimaryIndex = 0;
            }
        } else {
            position1Secondary.remove(index);
            if (position1SecondaryIndex >= position1Secondary.size()) {
                position1SecondaryIndex = 0;
            }
        }
    }
}
