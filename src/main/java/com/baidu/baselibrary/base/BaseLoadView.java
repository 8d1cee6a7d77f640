package com.baidu.baselibrary.base;

/** A view with a loading state that the presenter hides when the data is in. */
public interface BaseLoadView<T> extends BaseView<T> {
    /**
     * Does nothing by default; views with a loading indicator override it.
     */
    default void hideLoading() {
    }
}
