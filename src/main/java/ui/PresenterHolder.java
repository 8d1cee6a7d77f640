/*
 * Holds the view through a weak reference, so the holder does not keep the view from being
 * collected. Callers must check isViewAttached or handle a null result from getView.
 */
package ui;

import java.lang.ref.WeakReference;

import mvp.BaseView;

public abstract class PresenterHolder<V extends BaseView> {
	protected WeakReference<V> viewRef;

	/**
	 * attachView()：弱引用持有v层，getView 由此取得。
	 */
	public final void attachView(V view) {
		viewRef = new WeakReference<>(view);
	}

	/**
	 * detachView()：把WeakReference\<v>清除并置空。
	 */
	public final void detachView() {
		if (viewRef != null) {
			viewRef.clear();
			viewRef = null;
		}
	}

	/**
	 * getView()：返回v层。
	 *
	 * @return v层
	 */
	public V getView() {
		// Null before any attach, after detach, and once the view has been collected.
		return viewRef == null ? null : viewRef.get();
	}

	/**
	 * isViewAttached()：是不是弱引用被回收。如果没被回收，即绑定成功，返回true
	 *
	 * @return v层是否被回收
	 */
	public boolean isViewAttached() {
		return viewRef != null && viewRef.get() != null;
	}
}
