package com.baidu.baselibrary.base;

/**
 * A view told when its request has finished, whatever the outcome. Implementations take the
 * data as onDataLoaded, n0 or onBookStoresLoaded and the end as onRequestFinished, s0 or onRefreshComplete.
 */
public interface BaseContentView<T> extends BaseView<T> {
    @Override
    default void onDataLoaded(T data) {
        n0(data);
    }

    default void n0(T data) {
        showData(data);
    }

    /** The bookstore pages take their modules under this name. */
    default void onBookStoresLoaded(T data) {
        n0(data);
    }

    default void onRequestFinished() {
        s0();
    }

    default void s0() {
        onRefreshComplete();
    }

    /** The end of a request, under the name the list pages use to stop their refresh spinners. */
    default void onRefreshComplete() {
    }
}
