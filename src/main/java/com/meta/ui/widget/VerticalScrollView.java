/*
 * Wraps NestedScrollView's scroll callback so a listener hears only vertical movement, with the
 * signed step already worked out.
 */
package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/** A NestedScrollView that reports only its vertical scrolling. */
public class VerticalScrollView extends NestedScrollView {
    public interface OnVerticalScrollChangeListener {
        void onScrollChange(View view, int scrollY, int oldScrollY, int dy);
    }

    public VerticalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(OnVerticalScrollChangeListener listener) {
        // This replaces any scroll listener set before. Horizontal-only changes are dropped; dy =
        // scrollY - oldScrollY, e.g. 120 to 150 gives 30. A null listener still installs a wrapper
        // that ignores every change.
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (listener != null && scrollY != oldScrollY) {
                listener.onScrollChange(v, scrollY, oldScrollY, scrollY - oldScrollY);
            }
        });
    }
}
