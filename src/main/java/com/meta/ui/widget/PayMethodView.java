/*
 * Rebuilds a column of text rows, one per platform, and tags each row with its platform bean.
 * Choosing a row, by a tap or once after the list is set, puts the platform's code in payType,
 * bolds only the row whose tag is that bean, and tells the listener. The default is the last
 * platform marked checked, or else the first. An empty list changes neither payType nor the
 * listener.
 */
package com.meta.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.bean.qianbao.RechargePlatformBean;
import com.jalriza.romanfic.R;

import java.util.List;

/**
 * The top-up screen's choice of payment platform: one row per platform, the chosen one in bold.
 * payType is the chosen platform's code (1 Google, 2 PayPal, 6 Stripe); the server's default
 * (checked 1) is chosen when the list arrives.
 */
public class PayMethodView extends LinearLayout {
    public interface OnPayMethodChangeListener {
        void onPayMethodChanged(RechargePlatformBean platform);
    }

    /**
     * Starts as the Google code and keeps that value until a platform is chosen.
     */
    public int payType = RechargePlatformBean.GOOGLE;
    private OnPayMethodChangeListener listener;

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPayMethodChangeListener(OnPayMethodChangeListener listener) {
        this.listener = listener;
    }

    public void setPlatforms(List<RechargePlatformBean> platforms) {
        removeAllViews();
        // 12 dp of padding on every side of each row, turned into pixels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // The fallback when no platform is checked; an empty list leaves chosen null.
        RechargePlatformBean chosen = platforms.isEmpty() ? null : platforms.get(0);
        for (RechargePlatformBean platform : platforms) {
            // A later checked platform replaces an earlier one, so the last checked one wins.
            if (platform.getChecked() == 1) {
                chosen = platform;
            }
            TextView row = new TextView(getContext());
            row.setText(platform.getPlatform());
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.pp_color_333333));
            row.setPadding(pad, pad, pad, pad);
            row.setTag(platform);
            // The lambda keeps this row's own bean.
            row.setOnClickListener(v -> choose(platform));
            addView(row);
        }
        if (chosen != null) {
            // Runs after every row exists so that the bolding loop sees them all; the listener is
            // told about the default choice too.
            choose(chosen);
        }
    }

    private void choose(RechargePlatformBean platform) {
        payType = platform.getCode();
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            // An identity check against the tag: only rows holding the chosen bean object become
            // bold.
            row.setTypeface(row.getTag() == platform ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (listener != null) {
            listener.onPayMethodChanged(platform);
        }
    }
}
