package com.baidu.baselibrary.base;

/**
 * A {@link DataView} whose implementations take the data as onDataSuccess, or override the
 * presenter's onDataLoaded itself.
 */
public interface DataCallback<T> extends DataView<T> {
    /**
     * The data goes to onDataSuccess, so showData is not called on this path.
     */
    @Override
    default void onDataLoaded(T data) {
        onDataSuccess(data);
    }

    default void onDataSuccess(T data) {
    }
}
