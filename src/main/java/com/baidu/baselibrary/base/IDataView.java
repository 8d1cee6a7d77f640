package com.baidu.baselibrary.base;

/** A {@link DataView} whose implementations take the data as onSuccess. */
public interface IDataView<T> extends DataView<T> {
    void onSuccess(T data);

    /**
     * The data goes to onSuccess, so implementations fill that in instead of showData.
     */
    @Override
    default void onDataLoaded(T data) {
        onSuccess(data);
    }
}
