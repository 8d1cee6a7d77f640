package com.baidu.baselibrary.base;

/** A view that is shown pages of a list and told when loading stops. */
public interface BaseListView<T> extends BaseLoadView<T> {
}
