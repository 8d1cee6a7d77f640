package com.jalriza.romanfic.shucheng;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.model.BookStore;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.adapter.NewestUpdateBookAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A bookstore sub-page: one row per module, its name over a horizontal list of its books. After
 * {@link #markEmpty(boolean)} with true an empty page keeps its rows hidden instead of showing stale ones.
 */
public class BookStoreSubAdapter extends BaseQuickAdapter<BookStore, BaseViewHolder> {
    private final FragmentActivity activity;
    private final int pageIndex;
    private final String pageName;
    private HostCallback callback;

    /** Hook for the host page; it asks for nothing yet. */
    public interface HostCallback {
    }

    public BookStoreSubAdapter(List<BookStore> data, FragmentActivity activity, int pageIndex, String pageName) {
        super(R.layout.screens_item_store_module);
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.pageName = pageName;
        setNewData(data);
    }

    public void setCallback(HostCallback callback) {
        this.callback = callback;
    }

    /** Marks the page as failed or empty: with true the rows are cleared. */
    public void markEmpty(boolean empty) {
        if (empty) {
            // A false flag leaves the current rows untouched. Only true swaps in a fresh empty
            // list.
            setNewData(new ArrayList<>());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStore item) {
        helper.setText(R.id.screens_module_name, item.module == null ? "" : item.module.getName());
        // The name text is still set to "" for a null module, so a recycled row never shows
        // another module's name even while hidden.
        helper.getView(R.id.screens_module_name).setVisibility(item.module == null ? View.GONE : View.VISIBLE);
        RecyclerView books = helper.getView(R.id.screens_module_books);
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous module's books.
        books.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        NewestUpdateBookAdapter adapter = new NewestUpdateBookAdapter(R.layout.item_new_update_book, activity,
                item.data == null ? new ArrayList<>() : item.data, pageName);
        adapter.setModule(item.module);
        books.setAdapter(adapter);
    }
}
