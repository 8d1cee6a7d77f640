package com.baidu.baselibrary.base;

/**
 * Root of the views a {@link BasePresenter} talks to. The presenter hands the data to
 * onDataLoaded, which ends in {@link #showData} unless a callback interface routes it elsewhere.
 */
public interface BaseView<T> extends ErrorView {
    default void showData(T data) {
    }

    /**
     * Callback interfaces override this to send the data elsewhere; views that keep it get
     * showData.
     */
    default void onDataLoaded(T data) {
        showData(data);
    }
}
