/*
 * Binds one book per row of a category list: cover, title, view count, intro, a "category ·
 * status" line and a marketing badge. Each bound row is also reported for exposure tracking under
 * sourcePage, which setSourcePage can change for rows bound afterwards.
 */
package com.jalriza.romanfic.shucheng;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriza.romanfic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.model.BookStore;
import com.meta.ui.widget.BookTypeView;

import image.ImageLoader;

import util.ExposureTracker;
import helper.ViewUtils;

public class CategoryBooksAdapter extends BaseQuickAdapter<BookStore.DataBean, BaseViewHolder> {

    private String sourcePage;

    public CategoryBooksAdapter(int layoutResId, String sourcePage) {
        super(layoutResId);
        this.sourcePage = sourcePage;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, BookStore.DataBean item) {
        ImageView bookCoverView = helper.getView(R.id.iv_book_cover);
        String bookImg = item.getCover();
        // The cover is loaded only when the layout has that view.
        if (bookCoverView != null) {
            ImageLoader.load(bookCoverView, bookImg);
        }
        TextView infoView = helper.getView(R.id.tv_book_type);
        helper.setText(R.id.book_name, item.getTitle());
        // Rows are recycled, so both branches set visibility: a count of 0 hides the tag icon and
        // the count, any other value shows them with the formatted count.
        if (item.getViews_count() == 0) {
            helper.getView(R.id.iv_book_tag).setVisibility(View.GONE);
            helper.getView(R.id.tv_book_see_num).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_book_tag).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_book_see_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_book_see_num, ViewUtils.formatCount(item.getViews_count()));
        }
        helper.setText(R.id.tv_info, item.getIntro());
        String completed = helper.itemView.getContext().getString(R.string.pp_book_completed);
        // finished equal to 0 means ongoing and any other value means completed; a category "X"
        // that is unfinished shows as "X · " followed by the ongoing text.
        String status = item.getFinished() == 0
                ? helper.itemView.getContext().getString(R.string.pp_book_ongoing) : completed;
        infoView.setText(item.getBook_category() + " \u00B7 " + status);
        infoView.setVisibility(View.VISIBLE);
        BookTypeView typeView = helper.getView(R.id.bookTypeView);
        typeView.bind(item.getMarketing_type(), item.getDiscount(), 0);
        // The exposure position is one-based, so the first row reports 1.
        ExposureTracker.track(helper.itemView, sourcePage, "", "",
                item.getCom_book_id(), helper.getBindingAdapterPosition() + 1);
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
