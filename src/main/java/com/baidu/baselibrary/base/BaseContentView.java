package com.baidu.baselibrary.base;

/** A view told when its request has finished, whatever the outcome. */
public interface BaseContentView<T> extends BaseView<T> {
    default void onRequestFinished() {
    }
}
