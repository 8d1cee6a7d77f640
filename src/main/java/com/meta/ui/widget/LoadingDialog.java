/*
 * Builds its content in code: a padded vertical box holding a spinner and a message line, which
 * stays hidden until a non-empty message is set. The builder-style setters return the dialog for
 * chaining. The size setters must run before the dialog is first shown, since the window size is
 * set only in onCreate. show plays the enter animation on the content box once the window is up.
 * dismiss plays the exit animation first when one is set, and only then closes the dialog.
 */
package com.meta.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;

import app.anim.enter.DialogEnterAnimation;
import app.anim.exit.DialogAnimation;

/** A small modal "loading" box: a spinner and an optional message, with an entrance and an exit animation. */
public class LoadingDialog extends Dialog {
    private final LinearLayout content;
    private final TextView messageView;
    private DialogEnterAnimation showAnim;
    private DialogAnimation dismissAnim;
    private float widthScale;
    private float heightScale;
    /**
     * Set when an animated dismiss begins, so further dismiss calls during the animation start no
     * second one.
     */
    private boolean dismissing;

    public LoadingDialog(Context context) {
        super(context);
        // Must be requested before setContentView; it removes the title area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20 dp turned into pixels by the display density, for example 50 px at density 2.5.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundResource(R.drawable.radius_090909_2dp);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
        messageView.setVisibility(TextView.GONE);
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Both null and empty hide the line, leaving only the spinner in the box.
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    public LoadingDialog showAnim(DialogEnterAnimation anim) {
        showAnim = anim;
        return this;
    }

    public LoadingDialog dismissAnim(DialogAnimation anim) {
        dismissAnim = anim;
        return this;
    }

    /** The share of the screen's width the dialog takes; 0 wraps its content. */
    public LoadingDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /** The share of the screen's height the dialog takes; 0 wraps its content. */
    public LoadingDialog heightScale(float scale) {
        heightScale = scale;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded content drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // A positive scale sizes the window to that share of the screen, for example 0.3 of a
            // 1080 px width gives 324 px; 0 or a negative scale wraps the content.
            window.setLayout(widthScale > 0 ? (int) (metrics.widthPixels * widthScale) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightScale > 0 ? (int) (metrics.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) {
            // Started after super.show() so that the content belongs to a window that is showing.
            showAnim.start(content);
        }
    }

    @Override
    public void dismiss() {
        // With no exit animation, or when the dialog is not showing, it closes at once.
        if (dismissAnim == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            // super::dismiss is the end action and skips this override, so the close at the end of
            // the animation does not come back here.
            dismissAnim.start(content, super::dismiss);
        }
    }
}
