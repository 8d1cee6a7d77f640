/*
 * Searching starts from three inputs: the search button, the keyboard's search action and a tapped
 * hot word. Each ends in search, which trims the text and asks SearchPresenter for page 1. Results
 * come back through showData, which refills the books list the adapter draws and hides the hot
 * words. initView must run before initListener and initData, because both use searchInput and the
 * adapter that it creates. Hot words are fetched separately through HotSearchPresenter.
 */
package com.jalriza.romanfic.sou;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.base.BaseListView;
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.baidu.baselibrary.base.fragment.BaseCustomFragment;
import com.baidu.baselibrary.request.HttpResult;
import com.github.bean.database.table.BookInfo;
import com.github.bean.model.HotSearch;
import com.jalriza.exitCarpenterUniversalActual.legal.SearchPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.HotSearchPresenter;
import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.List;

import callback.ApiCallback;
import image.ImageLoader;

/**
 * The search page: a search box, the hot words while nothing is searched, and the books found. It
 * takes "SEARCH_KEY" (searched at once when given) and "search_source" from its arguments; a
 * found book opens its detail page.
 */
public class ToSearchFragment extends BaseCustomFragment<Object, SearchPresenter> implements BaseListView<List<BookInfo>> {
    /**
     * The detail screen is started by its class name, so the Intent needs no compile-time
     * reference to that class.
     */
    private static final String DETAIL_ACTIVITY = "com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical";

    /**
     * This is the adapter's own list; showData clears and refills it in place.
     */
    private final List<BookInfo> books = new ArrayList<>();
    private EditText searchInput;
    private View hotLayout;
    private TextView emptyView;
    private RecyclerViewBaseAdapter<BookInfo> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_search;
    }

    @Override
    protected void initView() {
        View root = requireView();
        searchInput = root.findViewById(R.id.et_search);
        hotLayout = root.findViewById(R.id.layout_hot);
        emptyView = root.findViewById(R.id.tv_empty);
        adapter = new RecyclerViewBaseAdapter<BookInfo>(R.layout.item_new_update_book, requireContext(), books) {
            @Override
            public void convert(MyViewHolder holder, int position, BookInfo item) {
                ImageLoader.load(holder.itemView.findViewById(R.id.iv_cover), item.cover);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.title);
            }
        };
        adapter.setOnItemClickListener((holder, position, book) -> openDetail(book));
        RecyclerView result = root.findViewById(R.id.rv_result);
        result.setLayoutManager(new LinearLayoutManager(requireContext()));
        result.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        requireView().findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().finish());
        requireView().findViewById(R.id.tv_search).setOnClickListener(v -> search(searchInput.getText().toString()));
        // Only the keyboard's search action is handled and consumed. Other actions return false
        // and keep their default behavior.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        String keyword = getArguments() == null ? null : getArguments().getString("SEARCH_KEY");
        // isEmpty covers both a missing key, which gives null, and an empty string.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            search(keyword);
        }
        // Hot words are fetched on every initData, even after a search has started. isAdded drops
        // an answer that arrives once the fragment is detached.
        new HotSearchPresenter().getHotSearchData(new ApiCallback<HotSearch>() {
            @Override
            public void onSuccess(HttpResult<?> result, HotSearch data) {
                if (data != null && data.hot_words != null && isAdded()) {
                    showHotWords(data.hot_words);
                }
            }
        });
    }

    private void showHotWords(List<String> words) {
        LinearLayout list = requireView().findViewById(R.id.hot_words);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Cleared first, so a later answer replaces the rows instead of adding to them.
        list.removeAllViews();
        for (String word : words) {
            TextView row = new TextView(requireContext());
            row.setText(word);
            row.setTextColor(ContextCompat.getColor(requireContext(), R.color.pp_color_333333));
            row.setPadding(0, pad, 0, pad);
            // A tapped word is also put into the box, so the box shows what was searched.
            row.setOnClickListener(v -> {
                searchInput.setText(word);
                search(word);
            });
            list.addView(row);
        }
    }

    private void search(String keyword) {
        // Text that is only whitespace is ignored: "  " trims to empty and nothing is sent.
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        presenter.getSearchResult(1, keyword.trim(), true);
    }

    @Override
    public void showData(List<BookInfo> data) {
        // Any answer hides the hot words, and nothing here shows them again. An empty answer shows
        // the empty text instead of rows.
        hotLayout.setVisibility(View.GONE);
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        books.clear();
        books.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void openDetail(BookInfo book) {
        // "from" is the search_source argument, or "search" when there are no arguments or the key
        // is missing.
        startActivity(new Intent().setClassName(requireContext(), DETAIL_ACTIVITY)
                .putExtra("book_id", book.book_id).putExtra("from", getArguments() == null ? "search" : getArguments().getString("search_source", "search")));
    }
}
