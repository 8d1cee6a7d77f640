/*
 * Shows a vertical list of ranking tab labels with a single selected row. Each row displays its
 * string item. The key reported on click is taken from rankingTabs at the same index, so the label
 * list and the key array must stay aligned. For app types "1" and "5", both drop their third
 * entry. Row colors depend on whether the context is a Qualify. A click moves the selection,
 * rebinds the old and new rows, and calls the base adapter's itemSelectListener.
 */
package com.jalriza.romanfic.shucheng;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.benefit.novelverse.databinding.ItemRankingLeftTabBinding;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Qualify;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import config.AppConfig;

public class RankingLeftTabAdapter extends RecyclerViewBaseAdapter<String> {
    /**
     * Starts at 0, so the first tab is highlighted and shows its indicator before any click.
     */
    private int selectedPosition;
    // App types "1" and "5" have no "promising" ranking
    private final String[] rankingTabs = !TextUtils.equals(AppConfig.appType, "1") && !TextUtils.equals(AppConfig.appType, "5") ?
                                         new String[]{"rankings_best", "rankings_hot", "rankings_promising", "rankings_new", "rankings_completed"} :
                                         new String[]{"rankings_best", "rankings_hot", "rankings_new", "rankings_completed"};

    public RankingLeftTabAdapter(int layout, Context context, List<String> data) {
        super(layout, context, data);
        if (TextUtils.equals(AppConfig.appType, "1") || TextUtils.equals(AppConfig.appType, "5")) {
            // This mutates the caller's list after it has been handed to super, which keeps it
            // aligned with the four-entry key array. The list must hold at least three labels, or
            // remove(2) throws IndexOutOfBoundsException.
            data.remove(2);
        }
    }

    @Override
    public void convert(MyViewHolder holder, int position, String itemData) {
        super.convert(holder, position, itemData);
        ItemRankingLeftTabBinding binding = (ItemRankingLeftTabBinding) holder.getBinding();
        // When the context is a Qualify, all four colors switch to a fixed white, grey and
        // dark-text palette. Otherwise they come from the bookstore ranking color resources.
        int selectBg = context instanceof Qualify ? R.color.white : R.color.bookstore_ranking_left_tab_select_bg;
        int normalBg = context instanceof Qualify ? R.color.Cr_F6 : R.color.bookstore_ranking_left_tab_bg;
        int selectText = context instanceof Qualify ? R.color.pp_color_333333 : R.color.bookstore_ranking_left_tab_select_text_color;
        int normalText = context instanceof Qualify ? R.color.pp_color_666666 : R.color.bookstore_ranking_left_tab_text_color;
        binding.layoutTab.setBackgroundColor(ContextCompat.getColor(context, position == selectedPosition ? selectBg : normalBg));
        binding.tvTabName.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? selectText : normalText));
        binding.tvTabName.setText(itemData);
        binding.indicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        binding.layoutTab.setOnClickListener(view -> {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
            // The listener is read at click time, so one registered after binding is still called.
            OnItemSelectListener listener = this.itemSelectListener;
            // The bound check means a row beyond the key array gets no callback. For example, with
            // a fifth label on app type "1", row 4 reports nothing.
            if (listener != null && rankingTabs.length > position) {
                listener.onItemSelected(holder, position, rankingTabs[position]);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
