/*
 * Binds BookStore.DataBean items to the layout given to the constructor. The cover URL goes to
 * ImageLoader on iv_cover and the title to tv_name.
 */
package com.jalriza.romanfic.shucheng;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.model.BookStore;
import com.jalriza.romanfic.R;

import image.ImageLoader;

/** A ranking list row: the book's cover and title. */
public class BookRanksListAdapter extends BaseQuickAdapter<BookStore.DataBean, BaseViewHolder> {

    public BookRanksListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStore.DataBean item) {
        ImageLoader.load(helper.getView(R.id.iv_cover), item.getCover());
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
