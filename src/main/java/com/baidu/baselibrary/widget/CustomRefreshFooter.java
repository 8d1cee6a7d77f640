/*
 * Gives a refresh layout a load-more footer made of one centred text line. The layout reports
 * state changes and the no-more-data flag; while the flag is set the text stays at the no-data
 * string, otherwise it shows the loading string only in the Loading state and is blank in every
 * other state.
 */
package com.baidu.baselibrary.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** The load-more footer of the app's lists: "Loading…" while a page loads, a note when there is no more. */
public class CustomRefreshFooter extends SimpleComponent implements RefreshFooter {
    private final TextView textView;
    /**
     * Set by setNoMoreData; while true, state changes leave the text alone.
     */
    private boolean noMoreData;

    public CustomRefreshFooter(Context context) {
        // Null attributes and zero style, since the view is built only in code.
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.pp_color_999999));
        // 12dp of vertical padding, converted from the display density.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (!noMoreData) {
            // Any state other than Loading clears the text, so the line stays blank outside a
            // load.
            textView.setText(newState == RefreshState.Loading ? getContext().getString(R.string.loading) : "");
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Turning the flag off clears the text; the next Loading state fills it in again.
        textView.setText(noMoreData ? getContext().getString(R.string.common_no_data) : "");
        return true;
    }
}
