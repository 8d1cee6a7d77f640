package com.baidu.baselibrary.base;

/**
 * A view told when its request has finished, whatever the outcome. Implementations take the
 * data as onDataLoaded or n0 and the end as onRequestFinished or s0.
 */
public interface BaseContentView<T> extends BaseView<T> {
    @Override
    default void onDataLoaded(T data) {
        n0(data);
    }

    default void n0(T data) {
        showData(data);
    }

    default void onRequestFinished() {
        s0();
    }

    default void s0() {
    }
}
