/*
 * Feeds a banner carousel from BookStore.DataBean items, one full-size, center-cropped image per
 * slide. Binding loads the image, records the slide's exposure and sets a click listener. A click
 * runs handleBannerClick, which picks a destination by banner_type, and then passes the view to
 * the analytics SDK's click capture. The host activity and sourcePage are fixed at construction
 * and are used for both navigation and event names.
 */
package com.jalriza.romanfic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Lay;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical;
import com.github.bean.model.BookStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.adapter.BannerAdapter;

import image.ImageLoader;

import util.ExposureTracker;

import java.util.List;

public class DiscoverBannerAdapter extends BannerAdapter<BookStore.DataBean, DiscoverBannerAdapter.BannerHolder> {
    private final Activity activity;
    /**
     * Appended to discover_ to form the page name in exposure and click events.
     */
    private final String sourcePage;

    public DiscoverBannerAdapter(Activity activity, List<BookStore.DataBean> datas, String sourcePage) {
        super(datas);
        this.activity = activity;
        this.sourcePage = sourcePage;
    }

    @SensorsDataInstrumented
    private void onItemClick(BookStore.DataBean dataBean, View view) {
        handleBannerClick(dataBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The ImageView is the whole slide and fills the banner, so BannerHolder needs no layout
        // file.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindView(BannerHolder holder, BookStore.DataBean data, final int position, int size) {
        ImageLoader.load(holder.cover, data.getImg(), R.drawable.default_bg_banner);
        // The tracked id is com_book_id, or book_id when com_book_id is null or empty. The
        // position is reported 1-based, so the first slide is 1.
        ExposureTracker.track(holder.itemView, "discover_" + sourcePage, "discover_banner", "", TextUtils.isEmpty(data.getCom_book_id()) ? data.getBook_id() : data.getCom_book_id(), position + 1);
        // The listener is replaced on every bind, so a recycled holder always acts on the item it
        // was bound to last.
        holder.itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    /**
     * cover and itemView are the same ImageView.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        public BannerHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.cover = itemView;
        }
    }


    /**
     * 处理轮播条点击
     */
    private void handleBannerClick(BookStore.DataBean dataBean) {
        // Without a host activity there is nothing to start, so the click does nothing.
        Activity context = this.activity;
        if (context == null) return;
        // banner_type values other than 0, 1 and 2 match no case and do nothing.
        switch (dataBean.banner_type) {
            case 0:
                EventTracker.trackEntryClick("", "", "", "discover_banner");
                Resolution.start(context);
                break;
            case 1:
                // A jump_page of "0" starts ProvePractical with book_id. Any other value, null
                // included, reports module and book clicks with com_book_id and hands the whole
                // bean to MemorialInsufficientAbsence.
                if (TextUtils.equals(dataBean.jump_page, "0")) {
                    Intent intent = new Intent(context, ProvePractical.class);
                    intent.putExtra("book_id", dataBean.getBook_id());
                    intent.putExtra("from", "discover_banner");
                    context.startActivity(intent);
                } else {
                    EventTracker.trackModuleClick("discover_banner", "", 0, "discover_" + sourcePage);
                    EventTracker.trackBookClick(dataBean.getCom_book_id(), "discover_" + sourcePage, "discover_banner", "", 0);
                    MemorialInsufficientAbsence.startWithBean(context, dataBean);
                }
                break;
            case 2:
                // A null or empty category id leaves the click without effect.
                if (!TextUtils.isEmpty(dataBean.getBook_category_id())) {
                    Lay.start(context, dataBean.getBook_category_id(), dataBean.getBook_category());
                }
                break;

        }
    }
}
