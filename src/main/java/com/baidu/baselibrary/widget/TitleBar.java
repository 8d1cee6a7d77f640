/*
 * Builds a horizontal bar in code: a back icon, a title stretched over the free width, and a right
 * text action hidden until shown. Both taps go to one OnToolbarClickListener; without one the back
 * icon falls back to the hosting Activity's back press and the right text does nothing. Each
 * setter returns the bar, so calls can be chained.
 */
package com.baidu.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;

/** The title bar above a page: a back button, the title, and an optional text action on the right. */
public class TitleBar extends LinearLayout {
    /**
     * Receives both taps once set; setting one also takes over the back icon's default.
     */
    public interface OnToolbarClickListener {
        void onRightClick();

        void onLeftClick();
    }

    private final TextView titleView;
    private final TextView rightView;
    /**
     * May be null; it is read at click time, so a listener set after construction still applies.
     */
    private OnToolbarClickListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A minimum height, not a fixed one, so taller content can grow the bar.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.height_title_bar));
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // 12dp in pixels, shared as padding by the back icon and the right text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back);
        backView.setPadding(pad, pad, pad, pad);
        backView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.pp_color_333333));
        // Width 0 with weight 1 gives the title all the space left between the icon and the right
        // text.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        rightView.setPadding(pad, pad, pad, pad);
        // GONE so the right text takes no space until setRightVisible(true).
        rightView.setVisibility(GONE);
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        addView(rightView);
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightTextColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    /**
     * A disabled right text ignores taps, so onRightClick is not called.
     */
    public TitleBar setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
        return this;
    }

    public TitleBar setOnToolbarClickListener(OnToolbarClickListener listener) {
        this.listener = listener;
        return this;
    }
}
