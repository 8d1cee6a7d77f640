package tabconfig;

import com.jalriza.romanfic.R;
import com.baidu.baselibrary.util.AppUtils;

/**
 * The main screen's four tabs, in button order: library, discover, rewards, me. Each page is
 * made by class name when its tab is first shown, and its icon is the tab_&lt;key&gt; selector.
 */
public class TabConfig {
    public static class Tab {
        public final CharSequence title;
        private final String key;
        private final String fragmentClass;

        Tab(int titleRes, String key, String fragmentClass) {
            // Resolved once, when getConfig first builds the array. A later language change does
            // not update it.
            this.title = AppUtils.getResources().getString(titleRes);
            this.key = key;
            this.fragmentClass = fragmentClass;
        }

        public int getIcon() {
            // Looked up by name on each call. Returns 0 if no drawable tab_<key> exists.
            return AppUtils.getResources().getIdentifier("tab_" + key, "drawable", AppUtils.getContext().getPackageName());
        }
    }

    /** The tab showing; -1 until the first one is selected. */
    public static int currentIndex = -1;

    /**
     * Must stay in the order of getConfig's entries: index i is the page of tab i.
     */
    public static final String[] tabs = {
            "com.jalriza.romanfic.shucheng.BookshelfFragment",
            "com.jalriza.romanfic.shucheng.ShuchengFragment",
            "com.jalriza.romanfic.shucheng.RewardedFragment",
            "com.jalriza.romanfic.shucheng.ProfileFragment",
    };

    private static Tab[] config;

    public static Tab[] getConfig() {
        // Built on first call rather than at class load, so resources only need to be ready by
        // then.
        if (config == null) {
            config = new Tab[]{
                    new Tab(R.string.app_tab_library, "library", tabs[0]),
                    new Tab(R.string.app_tab_discover, "discover", tabs[1]),
                    new Tab(R.string.app_tab_rewards, "rewards", tabs[2]),
                    new Tab(R.string.app_tab_me, "me", tabs[3]),
            };
        }
        return config;
    }

    public static Class<?> getFragmentClass(int index) {
        try {
            // An index outside 0..3 throws ArrayIndexOutOfBoundsException here, not the
            // IllegalStateException below.
            return Class.forName(tabs[index]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("tab page missing: " + tabs[index], e);
        }
    }
}
