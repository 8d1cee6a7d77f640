/*
 * Builds an alert from values stored by the chained setters; initView copies them once onto the
 * title, message and two buttons of base_alert, so setters called after the view is made change
 * nothing on screen. Text, colour and background left unset keep the layout's own values. Night
 * mode is applied after the other colours and the background, so it overrides them. Both buttons
 * share onButtonClick, which reports the clicked id before closing.
 */
package com.baidu.baselibrary.base.fragment;

import android.view.View;
import android.widget.TextView;

import com.jalriza.romanfic.R;

/**
 * An alert with a title, a message and a cancel (left) and confirm (right) button. The setters
 * chain and may be called before it shows; a button click reports the button's id
 * (R.id.tv_cancel or R.id.tv_confirm) to the click listener and closes the alert.
 */
public class CommonAlertFragment extends BaseDialogFragment<Object, Object> {
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    /**
     * Colours are boxed so that null means "not set"; any int, 0 included, is then a colour to
     * apply.
     */
    private Integer messageColor;
    private Integer confirmColor;
    private Integer cancelColor;
    /**
     * Drawable ids use 0 for "not set", and initView skips the call in that case.
     */
    private int backgroundRes;
    private int confirmBackgroundRes;
    /**
     * Both the cancel button and cancel-on-outside-touch are on unless the caller turns them off.
     */
    private boolean cancelVisible = true;
    private boolean cancelOutside = true;
    private boolean night;

    @Override
    protected int getLayoutId() {
        return R.layout.base_alert;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return cancelOutside;
    }

    @Override
    protected void initView() {
        View root = requireView();
        TextView titleView = root.findViewById(R.id.base_alert_title);
        TextView messageView = root.findViewById(R.id.base_alert_message);
        TextView confirmView = root.findViewById(R.id.tv_confirm);
        TextView cancelView = root.findViewById(R.id.tv_cancel);
        titleView.setText(title);
        // A null title hides the title row instead of showing it empty.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (messageColor != null) messageView.setTextColor(messageColor);
        if (confirmText != null) confirmView.setText(confirmText);
        if (confirmColor != null) confirmView.setTextColor(confirmColor);
        if (confirmBackgroundRes != 0) confirmView.setBackgroundResource(confirmBackgroundRes);
        if (cancelText != null) cancelView.setText(cancelText);
        if (cancelColor != null) cancelView.setTextColor(cancelColor);
        // This runs before the night block, so with night on, the night background colour replaces
        // this drawable.
        if (backgroundRes != 0) root.setBackgroundResource(backgroundRes);
        // Night overrides the background, title, message and cancel colours, including any set by
        // setMessageColor or setCancelColor; the confirm button keeps its own colours.
        if (night) {
            root.setBackgroundColor(0xFF2B2B2B);
            titleView.setTextColor(0xFFDDDDDD);
            messageView.setTextColor(0xFFAAAAAA);
            cancelView.setTextColor(0xFFAAAAAA);
        }
        // Hiding cancel with GONE leaves confirm as the only button.
        cancelView.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(this::onButtonClick);
        cancelView.setOnClickListener(this::onButtonClick);
    }

    /**
     * The listener hears the id first, then the alert closes, whichever button was pressed.
     */
    private void onButtonClick(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(view.getId());
        }
        // The state-loss variant does not throw when the host has already saved its state.
        dismissAllowingStateLoss();
    }

    public CommonAlertFragment setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonAlertFragment setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The int is boxed here, so after this call initView applies the colour.
     */
    public CommonAlertFragment setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public CommonAlertFragment setConfirmText(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    public CommonAlertFragment setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public CommonAlertFragment setRightBackground(int drawableRes) {
        this.confirmBackgroundRes = drawableRes;
        return this;
    }

    public CommonAlertFragment setCancelText(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    public CommonAlertFragment setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public CommonAlertFragment setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
        return this;
    }

    public CommonAlertFragment setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    /** Dark colours, for the reader's night mode. */
    public CommonAlertFragment setNight(boolean night) {
        this.night = night;
        return this;
    }

    public CommonAlertFragment setBackgroundRes(int drawableRes) {
        this.backgroundRes = drawableRes;
        return this;
    }

    /**
     * Overridden only to return this type, so the call can sit in the setter chain.
     */
    @Override
    public CommonAlertFragment setOnViewClickListener(OnViewClickListener listener) {
        super.setOnViewClickListener(listener);
        return this;
    }
}
