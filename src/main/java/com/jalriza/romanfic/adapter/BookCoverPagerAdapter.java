/*
 * Shows a module's book covers as a ViewPager strip that seems endless: getCount reports the
 * largest int, and instantiateItem maps each pager position onto the list with a modulo, so the
 * books repeat. destroyItem puts the views the pager drops on a recycle list, and instantiateItem
 * takes from that list before inflating a new view, binding cover and marketing badge each time.
 * Each page opens its book on a click, logs the click with the module and pager position, and is
 * registered with the exposure tracker under a discover_ page name.
 */
package com.jalriza.romanfic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.baselibrary.util.CollectionUtils;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.github.bean.model.BookStore;
import com.meta.ui.widget.BookTypeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader;

import util.ExposureTracker;

import java.util.LinkedList;
import java.util.List;

public class BookCoverPagerAdapter extends PagerAdapter {
    /**
     * Views dropped by destroyItem, taken back in first-in, first-out order by instantiateItem.
     */
    private LinkedList<View> recycledViews = null;
    /**
     * Held as passed; its size sets the modulo in instantiateItem.
     */
    private final List<BookStore.DataBean> beans;
    private BookStore.ModuleBean module;
    private String pageSource;

    public BookCoverPagerAdapter(Context context, BookStore.ModuleBean module, List<BookStore.DataBean> beans, String pageSource) {
        this.beans = beans;
        this.module = module;
        this.pageSource = pageSource;
        recycledViews = new LinkedList<>();
    }

    @Override
    public int getCount() {
        // The largest int, so the strip never runs out; the real book comes from the modulo in
        // instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 28% of the pager's width, so about 1 / 0.28 ≈ 3.6 covers show at once.
        return 0.28f;
    }

    @SensorsDataInstrumented
    private void onBookClick(BookStore.DataBean dataBean, int position, View view) {
        MemorialInsufficientAbsence.startWithBean(view.getContext(), dataBean);
        //书籍点击事件上报
        if (module != null) {
            EventTracker.trackBookClick(dataBean.getCom_book_id(), EventTracker.getCurrentPage(), module.getName(), String.valueOf(module.getModule_id()), position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 5 books, pager position 12 shows book 12 % 5 = 2.
        int realPosition = CollectionUtils.isEmpty(beans) ? 0 : position % beans.size();

        BookStore.DataBean dataBean = beans.get(realPosition);
        View view = null;
        CoverHolder coverHolder = null;

        if (recycledViews.size() == 0) {
            // Inflated with a null parent; the container gives it layout params when it is added
            // below.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_zoom_out_viewpager, null);
            coverHolder = new CoverHolder(view);
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
            ImageLoader.load(coverHolder.cover, dataBean.getCover());
            coverHolder.typeView.bind(dataBean.getMarketing_type(), dataBean.getDiscount(), 1);
            // The holder rides on the view's tag, so a recycled view can be rebound without new
            // findViewById lookups.
            view.setTag(coverHolder);
        } else {
            view = recycledViews.removeFirst();

            if (view != null) {
                coverHolder = (CoverHolder) view.getTag();
                // The view must have no parent before container.addView below, which throws for a
                // child that already has one.
                ViewGroup vp = (ViewGroup) view.getParent();
                if (vp != null) {
                    vp.removeView(view);
                }
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_zoom_out_viewpager, null);
                coverHolder = new CoverHolder(view);
                ViewGroup vp = (ViewGroup) view.getParent();
                if (vp != null) {
                    vp.removeView(view);
                }
                view.setTag(coverHolder);
            }

            // Cover and badge are bound again on each reuse, because the recycled view still shows
            // the book it last held.
            if (coverHolder != null) {
                ImageLoader.load(coverHolder.cover, dataBean.getCover());
                coverHolder.typeView.bind(dataBean.getMarketing_type(), dataBean.getDiscount(), 1);
            }
        }

        // The lambda captures this page's book and raw position.
        view.setOnClickListener(v -> onBookClick(dataBean, position, v));
        if (module != null && dataBean != null) {
            // Exposure is reported one-based (position + 1), while the click report uses the
            // position as is.
            ExposureTracker.track(view, "discover_" + pageSource, module.getName(), module.getModule_id() + "", dataBean.getCom_book_id(), position + 1);
        }
        container.addView(view);
        return view;
    }

    /**
     * Finds the cover image and marketing badge once for each inflated view.
     */
    public static class CoverHolder {
        public ImageView cover;
        public BookTypeView typeView;


        public CoverHolder(View view) {
            cover = view.findViewById(R.id.iv_book_cover);
            typeView = view.findViewById(R.id.bookTypeView);
        }
    }
}
