/*
 * Renders the horizontal ranking title tabs, keeps one selected index, and reports a tap with the
 * key "all" for the first tab and the shown title for the others. Styling takes one of two paths.
 * When ThemeFlags.useDrawableBackground is set and the context is not a Qualify, a rounded
 * background is built in code with its own selected and normal colors. Otherwise fixed drawable
 * resources are used, with white text on the selected tab.
 */
package com.jalriza.romanfic.shucheng;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.benefit.novelverse.databinding.ItemBookStoreRankingTabBinding;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Qualify;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import util.DrawableFactory;

import x3.ThemeFlags;

public class RankingTopTabAdapter extends RecyclerViewBaseAdapter<String> {

    /**
     * Starts at 0, so the first ("all") tab is selected at first; it is not changed when the item
     * list is rebuilt.
     */
    private int selectedIndex;

    public RankingTopTabAdapter(int layoutResId, Context context, List<String> items) {
        super(layoutResId, context, items);
    }

    @SensorsDataInstrumented
    private void onTabClicked(int position, MyViewHolder holder, String title, View view) {
        // Only the old and new rows are redrawn, for example moving from 2 to 4 redraws rows 2 and
        // 4; tapping the selected tab again redraws the same row twice.
        int previousIndex = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(previousIndex);
        notifyItemChanged(position);
        if (itemSelectListener != null) {
            // the first tab stands for all titles
            itemSelectListener.onItemSelected(holder, position, position == 0 ? "all" : title);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void convert(MyViewHolder holder, int position, String title) {
        super.convert(holder, position, title);
        ItemBookStoreRankingTabBinding binding = (ItemBookStoreRankingTabBinding) holder.getBinding();
        binding.tvTabName.setText(title);
        if (!(holder.itemView.getContext() instanceof Qualify) && ThemeFlags.useDrawableBackground) {
            Drawable backgroundDrawable = DrawableFactory.createRoundDrawable(holder.itemView.getContext(),
                    30,
                    position == selectedIndex ? R.color.bookstore_ranking_top_tab_select_bg
                            : R.color.bookstore_ranking_top_tab_bg);
            binding.tvTabName.setBackground(backgroundDrawable);
            binding.tvTabName.setTextColor(ContextCompat.getColor(context,
                    position == selectedIndex ? R.color.bookstore_ranking_top_tab_select_text_color
                            : R.color.pp_color_666666));
        } else {
            binding.tvTabName.setTextColor(ContextCompat.getColor(context,
                    position == selectedIndex ? R.color.white : R.color.pp_color_666666));
            binding.tvTabName.setBackgroundResource(position == selectedIndex ? R.drawable.bookstore_rank_tab_bg : R.drawable.f6_radius30_corner);
        }
        // The listener is set again on every bind, so a recycled row reports the position and
        // title it currently shows.
        binding.tvTabName.setOnClickListener(view -> onTabClicked(position, holder, title, view));
    }
}
