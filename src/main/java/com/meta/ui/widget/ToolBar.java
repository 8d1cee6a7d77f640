/*
 * Builds a vertical, centred stack of a 24dp icon over a 12sp title entirely in code, and keeps a
 * checked flag that it mirrors into the view's selected state. Both children copy the parent's
 * drawable state, so one setChecked call switches the icon and the title colour together through
 * their state lists.
 */
package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.jalriza.romanfic.R;

/**
 * One button of the main screen's tab bar: an icon over a title. The checked tab is drawn in its
 * selected state (icon and title colours come from state lists).
 */
public class ToolBar extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private boolean checked;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 6dp to pixels at the display density, e.g. 18px at density 3.0; the float
        // result is truncated by the cast.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        imageView = new ImageView(context);
        // Without this the icon would not see the parent's selected state and would keep its
        // unselected drawable.
        imageView.setDuplicateParentStateEnabled(true);
        // 24dp becomes 72px at density 3.0, used for both sides of the icon.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(imageView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setDuplicateParentStateEnabled(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setImg(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The flag is kept apart from isSelected, so isChecked reports what setChecked last set
        // even if the selected state is changed elsewhere.
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
