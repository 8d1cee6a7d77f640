/*
 * Passes the outcome of a load-more, and whether load-more is allowed, to a RefreshLayout.
 */
package com.baidu.baselibrary.util;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Ends a load-more of a refresh layout. */
public class RefreshUtils {
    public static void finishLoadMore(boolean hasMore, RefreshLayout layout) {
        // With more pages the layout just ends loading; otherwise it ends loading and is marked as
        // having no more data.
        if (hasMore) {
            layout.finishLoadMore();
        } else {
            layout.finishLoadMoreWithNoMoreData();
        }
    }

    public static void setEnableLoadMore(boolean enable, RefreshLayout layout) {
        layout.setEnableLoadMore(enable);
    }
}
