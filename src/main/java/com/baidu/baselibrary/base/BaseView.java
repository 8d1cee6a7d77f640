package com.baidu.baselibrary.base;

/**
 * Root of the views a {@link BasePresenter} talks to. The data arrives under several names in the
 * callers; they all end in {@link #showData}.
 */
public interface BaseView<T> extends ErrorView {
    default void showData(T data) {
    }

    default void onDataLoaded(T data) {
        showData(data);
    }

    default void onDataChanged(T data) {
        showData(data);
    }
}
