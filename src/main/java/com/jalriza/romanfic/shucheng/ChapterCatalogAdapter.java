/*
 * Lists chapters in a catalog, highlighting the row at selectedPosition and coloring the others by
 * whether they need payment. Title taps go to an optional ChapterClickListener.
 * setSelectedPosition only stores the index, so the highlight changes on screen only when rows are
 * bound again.
 */
package com.jalriza.romanfic.shucheng;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.database.table.BookChapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.baidu.baselibrary.util.AppUtils;

import app.reader.settings.ReaderSettings;

public class ChapterCatalogAdapter extends BaseQuickAdapter<BookChapter, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private boolean showPrice;
    private boolean showLock;
    private ChapterClickListener clickListener;

    public interface ChapterClickListener {
        void onChapterSelected(BookChapter chapter);
    }

    public ChapterCatalogAdapter(int layoutResId, boolean showPrice, boolean showLock) {
        super(layoutResId);
        this.showPrice = showPrice;
        this.showLock = showLock;
    }

    @SensorsDataInstrumented
    private void onTitleClicked(BookChapter chapter, View view) {
        if (clickListener != null) {
            clickListener.onChapterSelected(chapter);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookChapter chapter) {
        // Line breaks in titles become spaces so each title shows as one run of text.
        helper.setText(R.id.tv_catalog_name, chapter.getTitle().replaceAll("\n", " "));
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setTextColor(R.id.tv_catalog_name, AppUtils.getResources().getColor(R.color.color_chapter_title_select));
        } else {
            // need_pay 0 uses the 333333 color and any other value the lighter 999999 color.
            helper.setTextColor(R.id.tv_catalog_name, ContextCompat.getColor(mContext,
                    chapter.getNeed_pay() == 0 ? R.color.pp_color_333333 : R.color.pp_color_999999));
        }
        // The divider color follows the reader's night mode setting.
        helper.setBackgroundColor(R.id.line, ContextCompat.getColor(helper.itemView.getContext(),
                ReaderSettings.getInstance().isNightMode() ? R.color.pp_color_33ffffff : R.color.divider_line_color));
        // The listener is set again on every bind, so a recycled view reports the chapter it
        // currently shows.
        helper.getView(R.id.tv_catalog_name).setOnClickListener(view -> onTitleClicked(chapter, view));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setClickListener(ChapterClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
