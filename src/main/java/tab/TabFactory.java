package tab;

import android.os.Bundle;

import com.baidu.baselibrary.fragment.CustomFragment;

import java.util.ArrayList;
import java.util.List;

/** One slot per tab: its page once made, and the state saved when the tab is left. */
public class TabFactory {
    public static class TabItem {
        public CustomFragment fragment;
        public Bundle bundle;
    }

    public static List<TabItem> buildItems(String[] tabs) {
        List<TabItem> items = new ArrayList<>();
        // One empty slot per tab. Only the count of names is used, not the names.
        for (int i = 0; i < tabs.length; i++) {
            items.add(new TabItem());
        }
        return items;
    }
}
