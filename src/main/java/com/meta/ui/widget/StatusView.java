/*
 * Lays out an image above a line of centred grey text, both added in code to a vertical, centred
 * column. showState is the only method that sets content here: it changes both parts at once and
 * makes the view visible. No code in this class hides the view again, so the page that uses it
 * must do that itself.
 */
package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;

/** The empty / error state of a page: a picture over a line of text; tapping it is the page's retry. */
public class StatusView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.pp_color_666666));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showState(@StringRes int textRes, @DrawableRes int imageRes) {
        // Both ids must be real resources; setText(int) throws for an unknown string id.
        textView.setText(textRes);
        imageView.setImageResource(imageRes);
        setVisibility(VISIBLE);
    }
}
