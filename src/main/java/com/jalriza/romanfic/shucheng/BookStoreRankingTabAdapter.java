/*
 * Shows a row of category tabs, one per BookStore.DataBean, and highlights the tab at
 * selectedPosition. convert sets each tab's name and chooses its background and text color from a
 * static theme flag. It also installs a click handler that moves the selection, rebinds the old
 * and new rows, and reports the new index to the registered listener. Registering a listener also
 * calls loadData, which executes a new BackgroundTask. The selection is a single index shared by
 * every row's binding and click handler.
 */
package com.jalriza.romanfic.shucheng;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.benefit.novelverse.databinding.ItemBookStoreRankingTabBinding;
import com.jalriza.romanfic.R;
import com.github.bean.model.BookStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import util.DrawableFactory;
import task.BackgroundTask;

public class BookStoreRankingTabAdapter extends RecyclerViewBaseAdapter<BookStore.DataBean> {
    private int defaultTab;
    /**
     * Starts at 0, so the first tab is drawn as selected until a click moves the selection.
     */
    private int selectedPosition;
    private OnTabSelectListener tabSelectListener;

    public BookStoreRankingTabAdapter(int layoutId, Context context, List<BookStore.DataBean> datas) {
        super(layoutId, context, datas);
    }

    public void loadData() {
        new BackgroundTask().execute();
    }

    @Override
    public void convert(MyViewHolder holder, int position, BookStore.DataBean itemData) {
        super.convert(holder, position, itemData);
        ItemBookStoreRankingTabBinding binding = (ItemBookStoreRankingTabBinding) holder.getBinding();
        binding.tvTabName.setText(itemData.getCategory_name());
        // The flag picks one of two styling paths. When it is set, a rounded drawable is built in
        // code from color resources. Otherwise prebuilt drawable resources and fixed text colors
        // are used.
        if (x3.ThemeFlags.useDrawableBackground) {
            Drawable drawable = DrawableFactory.createRoundDrawable(holder.itemView.getContext(), 30, position == selectedPosition ?
                                                                         R.color.bookstore_ranking_top_tab_select_bg :
                                                                         R.color.bookstore_ranking_top_tab_bg);
            binding.tvTabName.setBackground(drawable);
            // 颜色
            binding.tvTabName.setTextColor(ContextCompat.getColor(context, position == selectedPosition ?
                                                             R.color.bookstore_ranking_top_tab_select_text_color :
                                                             R.color.pp_color_666666));
        } else {
            binding.tvTabName.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.white : R.color.pp_color_666666));
            binding.tvTabName.setBackgroundResource(position == selectedPosition ? R.drawable.bookstore_rank_tab_bg : R.drawable.f6_radius30_corner);
        }
        binding.tvTabName.setOnClickListener(view -> {
            // The old index is captured before it is overwritten so that both the previously
            // highlighted row and the newly clicked row are redrawn. Clicking the tab that is
            // already selected notifies the same row twice.
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition); // Notify old position for color change
            notifyItemChanged(position); // Notify new position for color change
            // The listener receives the position captured when this row was last bound, not a
            // lookup of the current adapter position.
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
            resetDefaultTab();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Runs on every bind as well as on each click, so defaultTab is set to 1 whenever any row
        // is drawn.
        resetDefaultTab();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
        // Each call to the setter starts another BackgroundTask, so registering a listener twice
        // runs the task twice.
        loadData();
    }

    public void resetDefaultTab() {
        defaultTab = 1;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
