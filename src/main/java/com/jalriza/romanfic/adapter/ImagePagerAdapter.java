/*
 * Pages a fixed set of prebuilt ImageViews in a ViewPager that behaves as endless. The count is
 * Integer.MAX_VALUE, and each position wraps onto an index into the beans. Each page takes 0.28 of
 * the pager's width, so several pages show at once.
 */
package com.jalriza.romanfic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.baselibrary.util.CollectionUtils;
import com.github.bean.model.BookStore;

import java.util.List;
import java.util.Map;

public class ImagePagerAdapter extends PagerAdapter {
    private List<BookStore.DataBean> beans;
    private Map<Integer, ImageView> imageViews;

    public ImagePagerAdapter(List<BookStore.DataBean> beans, Map<Integer, ImageView> imageViews) {
        this.beans = beans;
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.28f;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position modulo the bean count picks the view, so with 3 beans, position 7 gives
        // index 1. With no beans, every position uses index 0.
        int index = CollectionUtils.isEmpty(beans) ? 0 : position % beans.size();
        container.addView(imageViews.get(index));
        return imageViews.get(index);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
