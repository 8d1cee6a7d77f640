package com.baidu.baselibrary.base;

/** A view handed the loaded data through {@link #onDataLoaded}. */
public interface DataView<T> extends BaseView<T> {
}
