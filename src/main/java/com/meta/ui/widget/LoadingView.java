package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning loading indicator that shows while its animation runs. */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar spins without a progress value; startAnim and stopAnim only show and hide it.
        setIndeterminate(true);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
    }

    public void stopAnim() {
        setVisibility(GONE);
    }
}
