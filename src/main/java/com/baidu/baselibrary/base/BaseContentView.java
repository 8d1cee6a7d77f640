package com.baidu.baselibrary.base;

/**
 * A view told when its request has finished, whatever the outcome. Implementations take the
 * data as showData and the end as onRefreshComplete.
 */
public interface BaseContentView<T> extends BaseView<T> {
    /** The bookstore pages take their modules under this name. */
    default void onBookStoresLoaded(T data) {
        showData(data);
    }

    /**
     * Ends through onRefreshComplete, which does nothing unless a view overrides it.
     */
    default void onRequestFinished() {
        onRefreshComplete();
    }

    /** The end of a request, under the name the list pages use to stop their refresh spinners. */
    default void onRefreshComplete() {
    }
}
