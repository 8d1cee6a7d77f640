/*
 * Shows an end-of-book page for the book passed to start: it says whether the book is finished or
 * has more chapters coming, asks the presenter for recommended books, and previews the first
 * chapter of the focused recommendation. onDataLoaded receives the list. One book gets a single
 * cover. Several books fill a vertical focus list, and book 0 is previewed. Scrolling to rest or
 * tapping a card updates currentIndex and calls loadChapter. loadChapter reads a cached chapter
 * file, or downloads and caches it first, then shows the text only if that index is still focused.
 * The read-now button opens the book at currentIndex.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.DataView;
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.baidu.baselibrary.util.AppExecutors;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.ScreenUtils;
import com.benefit.novelverse.common.FocusLayoutManager;
import com.benefit.novelverse.databinding.ActivityReadLastUiBinding;
import com.benefit.novelverse.databinding.ItemBookEndRecommendCoverBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.RecommendBookPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.BookRecordPresenter;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.github.bean.database.table.BookInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.ApiClient;
import api.ChapterApi;

import app.common.CryptoConfig;

import network.ApiCallback;

import helper.ChapterFileUtils;
import helper.ChapterTextHelper;

import image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import retrofit2.Call;

import analytics.PageTracker;

public class BicycleMetric extends BaseActivity<ActivityReadLastUiBinding, RecommendBookPresenter>
        implements DataView<List<BookInfo>>, ScreenAutoTracker {
    private BookInfo bookInfo;
    /**
     * Replaced as a whole by onDataLoaded. Its empty starting value makes loadChapter return and
     * the read-now click do nothing until data arrives.
     */
    private List<BookInfo> books = new ArrayList<>();
    private FocusLayoutManager layoutManager;
    /**
     * Position of the focused recommendation. A chapter load that finishes after focus has moved
     * elsewhere is dropped by comparing against this value.
     */
    private int currentIndex = 0;

    /**
     * Null context or book means nothing starts. The book travels as the parcelable extra
     * "book_info", which initData reads back. The context is cast to Activity to set the forward
     * transition, so it has to be one.
     */
    public static void start(Context context, BookInfo bookInfo) {
        if (context == null || bookInfo == null) return;
        Intent intent = new Intent(context, BicycleMetric.class);
        intent.putExtra("book_info", bookInfo);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter,
                        R.anim.activity_forward_exit);
    }

    /**
     * An index at or past the end of the list returns at once. The cache check and the file path
     * are both built from the same book id, first chapter id and update time, so a downloaded
     * chapter is saved where the cache lookup and the reader will look for it.
     */
    private void loadChapter(int i) {
        if (i >= books.size()) {
            return;
        }
        BookInfo bookInfo = books.get(i);
        boolean isChapterCache = CryptoConfig.isChapterCached(bookInfo.getBook_id(),
                        bookInfo.getFirst_chapter_id(), bookInfo.getFirst_chapter_update_time());
        String cachePath = CryptoConfig.getChapterPath(bookInfo.getBook_id(),
                        bookInfo.getFirst_chapter_id(), bookInfo.getFirst_chapter_update_time());
        if (isChapterCache) {
            loadChapterContent(i, cachePath);
        } else {
            // The download is enqueued asynchronously. On success the body is written from an io
            // pool thread, because saving it is blocking file work that must stay off the main
            // thread.
            ApiClient.getInstance().create(ChapterApi.class).download(bookInfo.getFirst_chapter_url()).enqueue(new ApiCallback<ResponseBody>() {
                            @Override
                            protected void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                                AppExecutors.getInstance().getPools().io().execute(() -> cacheAndShow(bookInfo, response, i, cachePath));
                            }

                            private void cacheAndShow(BookInfo bookInfo, ResponseBody response, int i,
                                            String cachePath) {
                                ChapterFileUtils.saveChapter(bookInfo.getBook_id(), bookInfo.getFirst_chapter_id(),
                                                bookInfo.getFirst_chapter_update_time(), response);
                                // The page may have closed during the download. The file stays
                                // saved, but no read or display is started for a finishing or
                                // destroyed activity.
                                if (!BicycleMetric.this.activity.isFinishing() && !BicycleMetric.this.activity.isDestroyed()) {
                                    loadChapterContent(i, cachePath);
                                }
                            }
                        });
        }
    }

    @SuppressLint("CheckResult")
    private void loadChapterContent(int i, String cachePath) {
        // The file is read on a background scheduler and the text is delivered on another
        // scheduler for display; showChapter touches views, so it must receive the text on the UI
        // thread. A file that can't be read leaves the preview as it is.
        Observable.create(emitter -> readChapterFile(cachePath, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(chapterContent -> {
                            showChapter(i, (String) chapterContent);
                        }, error -> {
                        });
    }

    private void showChapter(int i, String chapterContent) throws Exception {
        // The list may have shrunk, or the focus moved to another book, while the file was
        // loading, so the index is checked again before use.
        if (i < books.size() && i == currentIndex) {
            binding.tvBookTitle.setText(books.get(i).getTitle());
            binding.tvChapterTitle.setText(books.get(i).getFirst_chapter_title());
            ChapterTextHelper.INSTANCE.setContent(this, binding.tvChapterContent, chapterContent, 15);
        }
    }

    /**
     * Emits the whole chapter text as a single item. An exception from reading the file ends the
     * stream through the empty error handler in loadChapterContent instead of crashing.
     */
    private static void readChapterFile(String cachePath, ObservableEmitter<Object> emitter) throws Exception {
        File file = new File(cachePath);
        emitter.onNext(ChapterFileUtils.readText(file));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_last_ui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadRecommendBooks();
    }

    @Override
    protected void initData() {
        // Without the book extra there is nothing to show or recommend from, so the page closes
        // before any view or request is touched.
        bookInfo = getIntent().getParcelableExtra("book_info");
        if (bookInfo == null) {
            finish();
            return;
        }
        setPageTitle(bookInfo.getTitle());
        // Finished value 0 shows the new-chapter title with the coming-soon status, and 1 shows
        // the last-chapter wording. Any other value leaves both texts as the layout defines them.
        switch (bookInfo.getFinished()) {
            case 0:
                binding.tvEndTitle.setText(R.string.pp_new_chapter);
                binding.tvEndStatus.setTextColor(getResources().getColor(R.color.pp_color_FF6979));
                binding.tvEndStatus.setText(R.string.pp_coming_soon);
                break;
            case 1:
                binding.tvEndTitle.setText(R.string.pp_this_is_the);
                binding.tvEndStatus.setTextColor(getResources().getColor(R.color.pp_color_333333));
                binding.tvEndStatus.setText(R.string.pp_last_chapter);
                break;
        }
        // onReload calls the same request again, so a retry re-fetches the list through the
        // presenter into onDataLoaded.
        loadRecommendBooks();
        if (bookInfo != null) {
            PageTracker.getInstance().setChapterCount(bookInfo.getChapter_count());
        }
    }

    /**
     * The manager is kept in a field because tapping a card needs it to move focus. Auto-select
     * with a 10dp gap and one layer snaps a single card into focus after scrolling.
     */
    private void initLayoutManager() {
        layoutManager = new FocusLayoutManager.Builder().setItemGap(ScreenUtils.dp2px(this, 10F)).setOffset(0).setOrientation(
                        RecyclerView.VERTICAL).setAutoSelect(true).setLayerCount(1).build();
        binding.rvRecommend.setLayoutManager(layoutManager);
    }

    @Override
    protected void initListener() {
        binding.rvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers a load, so a fling results in one chapter load for
                // the card it settles on, not one per scroll step. The child count check skips an
                // empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getChildCount() > 0) {
                        currentIndex = ((FocusLayoutManager) recyclerView.getLayoutManager())
                                        .getFocusedPosition();
                        loadChapter(currentIndex);
                    }
                }
            }
        });
        binding.tvReadNow.setOnClickListener(this::onReadMoreClick);
    }

    @SensorsDataInstrumented
    private void onReadMoreClick(View view) {
        if (CollectionUtils.isNotEmpty(books)) {
            // The visit is recorded for the focused book's id before the reader is opened with
            // that same book.
            new BookRecordPresenter().record(books.get(currentIndex).getBook_id(), 2);
            MemorialInsufficientAbsence.startWithBook(this, books.get(currentIndex));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDataLoaded(List<BookInfo> data) {
        // The list is stored before the empty check, so an empty result also clears the previous
        // books while leaving the views unchanged.
        books = data;
        if (CollectionUtils.isNotEmpty(data)) {
            // Example: with 1 book, the single cover is shown, the list is hidden and only the
            // title is set, with no chapter preview. With 3 books, the list is shown, both titles
            // are aligned to start, the adapter is built and book 0's chapter is loaded.
            binding.ivSingleCover.setVisibility(data.size() == 1 ? View.VISIBLE : View.GONE);
            binding.rvRecommend.setVisibility(data.size() == 1 ? View.GONE : View.VISIBLE);
            if (data.size() == 1) {
                ImageLoader.loadRounded(binding.ivSingleCover, data.get(0).getCover(), 8);
                binding.tvBookTitle.setText(data.get(0).getTitle());
            } else {
                LinearLayout.LayoutParams lParams =
                                (LinearLayout.LayoutParams) binding.tvBookTitle.getLayoutParams();
                lParams.gravity = Gravity.START;
                binding.tvBookTitle.setLayoutParams(lParams);
                LinearLayout.LayoutParams lParams2 =
                                (LinearLayout.LayoutParams) binding.tvChapterTitle.getLayoutParams();
                lParams2.gravity = Gravity.START;
                binding.tvChapterTitle.setLayoutParams(lParams2);
                setupRecommendAdapter(data);
                loadChapter(0);
            }
            // The module-show event fires only when at least one recommendation was returned.
            EventTracker.trackModuleShow(getString(R.string.module_book_last_page),
                            "read_last_page_recommend", "");
        }
    }

    private void setupRecommendAdapter(List<BookInfo> data) {
        binding.rvRecommend.setAdapter(new RecyclerViewBaseAdapter<BookInfo>(
                        R.layout.item_book_end_recommend_cover, this, data) {
            @Override
            public void convert(MyViewHolder holder, int viewType, BookInfo bean) {
                super.convert(holder, viewType, bean);
                ItemBookEndRecommendCoverBinding binding =
                                (ItemBookEndRecommendCoverBinding) holder.getBinding();
                // An empty cover URL skips image loading for that card. The marketing tag is bound
                // in either case.
                if (!TextUtils.isEmpty(bean.getCover())) {
                    ImageLoader.load(binding.ivCover, bean.getCover());
                }
                binding.tagMarketing.bind(bean.getMarketing_type(),
                                bean.getDiscount(), 1);
            }

            @Override
            protected void onItemClick(MyViewHolder holder, int position, BookInfo bookInfo) {
                super.onItemClick(holder, position, bookInfo);
                // The position is checked against the current books list so a tap cannot index
                // past it.
                if (CollectionUtils.isNotEmpty(books) && position < books.size()) {
                    // currentIndex is set before loadChapter, so the result passes showChapter's
                    // focus check. setFocusedPosition moves the list's focus to the tapped card.
                    currentIndex = position;
                    layoutManager.setFocusedPosition(currentIndex);
                    loadChapter(position);
                    EventTracker.trackBookClick(bookInfo.getCom_book_id(),
                                    "book_last_page", "read_last_page_recommend", "",
                                    position);
                    EventTracker.trackRecommendClick("read_last_page_recommend", "",
                                    position, "read_last_page");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page-time tracking that initView opened with the same two names.
        PageTracker.getInstance().onPageEnd("book_last", "book_last_page");
    }

    @Override
    protected void initView() {
        super.initView();
        initLayoutManager();
        // Opens page-time tracking that onDestroy ends with the same names.
        PageTracker.getInstance().onPageStart("book_last", "book_last_page");
    }

    private void loadRecommendBooks() {
        // The result comes back through the DataView callback onDataLoaded.
        presenter.getRecommendBooks(bookInfo.getBook_id());
    }

    @Override
    public String getScreenUrl() {
        return getString(R.string.book_end_page);
    }

    @Override
    public JSONObject getTrackProperties() {
        return EventTracker.buildTrackProperties(getClass().getSimpleName());
    }
}
