/*
 * Binds each BookStore.DataBean to a row with a cover image and a title, looking both views up by
 * id on every bind. A tap starts the activity named by DETAIL_ACTIVITY with the book's id and a
 * from label. The label is the module's name once setModule has supplied a module, and the
 * constructor's page name otherwise.
 */
package com.jalriza.romanfic.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.github.bean.model.BookStore;
import com.jalriza.romanfic.R;

import java.util.List;

import image.ImageLoader;

/** The bookstore's newest-updates list: cover and title; a tap opens the book's detail page. */
public class NewestUpdateBookAdapter extends RecyclerViewBaseAdapter<BookStore.DataBean> {
    /** The book detail screen and its book id extra. */
    static final String DETAIL_ACTIVITY = "com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical";
    static final String KEY_BOOK_ID = "book_id";

    private final String pageName;
    /**
     * Null until setModule is called; while it is null, pageName is used as the from label.
     */
    private BookStore.ModuleBean module;

    public NewestUpdateBookAdapter(int layoutId, Context context, List<BookStore.DataBean> data, String pageName) {
        super(layoutId, context, data);
        this.pageName = pageName;
    }

    /**
     * Replaces the whole list through the base adapter's setNewData.
     */
    public void setData(List<BookStore.DataBean> data) {
        setNewData(data);
    }

    public void setModule(BookStore.ModuleBean module) {
        this.module = module;
    }

    @Override
    public void convert(MyViewHolder holder, int position, BookStore.DataBean item) {
        ImageLoader.load(holder.itemView.findViewById(R.id.iv_cover), item.getCover());
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getTitle());
    }

    @Override
    protected void onItemClick(MyViewHolder holder, int position, BookStore.DataBean item) {
        openDetail(holder.itemView.getContext(), item, module == null ? pageName : module.getName());
        // Navigation starts before the base adapter's own click handling runs.
        super.onItemClick(holder, position, item);
    }

    /**
     * Static, so it can be called without an adapter instance. The activity is named by a string
     * through setClassName, so a wrong name only fails when the activity is started.
     */
    static void openDetail(Context context, BookStore.DataBean item, String from) {
        context.startActivity(new Intent().setClassName(context, DETAIL_ACTIVITY)
                .putExtra(KEY_BOOK_ID, item.getBook_id()).putExtra("from", from));
    }
}
