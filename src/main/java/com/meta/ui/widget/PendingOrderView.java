package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.BasePresenter;
import com.baidu.baselibrary.request.HttpResult;
import com.github.bean.zhifu.PendingOrderBean;
import com.jalriza.romanfic.R;

import java.util.List;

import app.api.ApiUrls;
import callback.ApiCallback;

/**
 * The bar over a pay screen or the reader that tells the user a top-up is still being processed: it asks
 * the server for the user's pending orders and shows while there are any. Tapping it hides it.
 */
public class PendingOrderView extends TextView {
    private String bookId;

    public PendingOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are raw pixels, not dp.
        setPadding(24, 16, 24, 16);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setTextColor(ContextCompat.getColor(context, R.color.pp_color_333333));
        // A tap only hides the bar; the next getPendingOrder can show it again.
        setOnClickListener(v -> setVisibility(GONE));
    }

    /** The book the screen shows, so a top-up started from it is the one this bar reports. */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /** Asks the server for the user's pending orders and shows the tip while there are any. */
    public void getPendingOrder() {
        // Only success is handled here. A null or empty list hides the bar; anything else shows
        // it.
        new BasePresenter<Object>().post(ApiUrls.rechargePending, new ApiCallback<List<PendingOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<?> result, List<PendingOrderBean> data) {
                if (data != null && !data.isEmpty()) {
                    showOrderTip();
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    /** The bar starts hidden, with its tip, until a pending order shows it. */
    public void setup() {
        setText(R.string.screens_pending_tip);
        setVisibility(GONE);
    }

    public void showOrderTip() {
        // The text is set again here, so the bar shows the tip even when setup was never called.
        setText(R.string.screens_pending_tip);
        setVisibility(VISIBLE);
    }
}
