package com.baidu.baselibrary.base;

/** A view whose implementations take the loaded data untyped. */
public interface BaseDataView<T> {
    /**
     * data is untyped; the implementation casts it to what it expects.
     */
    void onDataLoaded(Object data);
}
