package com.baidu.baselibrary.base;

/**
 * A {@link DataView} whose implementations take the data as onDataLoaded, onDataRefresh or
 * onDataSuccess: the presenter's onDataLoaded reaches whichever one is overridden.
 */
public interface DataCallback<T> extends DataView<T> {
    @Override
    default void onDataLoaded(T data) {
        onDataRefresh(data);
    }

    default void onDataRefresh(T data) {
        onDataSuccess(data);
    }

    default void onDataSuccess(T data) {
    }
}
