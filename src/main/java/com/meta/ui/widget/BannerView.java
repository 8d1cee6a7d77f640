/*
 * Keeps one ImageView per slot in a list that its own pager adapter serves. setCount rebuilds that
 * list, and setBannerBitmap fills a slot later. Each slot shows the default banner until its
 * bitmap arrives, and it reports clicks with its index. Page selections are reported as shows. The
 * listener is read when each event happens, so it may be set before or after setCount.
 */
package com.meta.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.List;

/** A swipeable row of banner images; the caller sets how many slots there are, then each slot's bitmap. */
public class BannerView extends ViewPager {
    public interface OnBannerClickListener {
        void onBannerClick(int position);

        void onBannerShow(int position);
    }

    /**
     * The pager adds and removes these same ImageView objects; the adapter creates no views
     * itself.
     */
    private final List<ImageView> slots = new ArrayList<>();
    private OnBannerClickListener listener;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new SlotAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onBannerShow(position);
                }
            }
        });
    }

    public void setCount(int count) {
        slots.clear();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(R.drawable.default_bg_banner);
            // A fixed copy of i, so each slot's click reports its own index.
            final int position = i;
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(position);
                }
            });
            slots.add(image);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every page and
        // ask for it again, so the new slot views replace the old ones.
        getAdapter().notifyDataSetChanged();
        // Goes back to the first slot with no scroll animation.
        setCurrentItem(0, false);
    }

    public void setBannerBitmap(int position, Bitmap bitmap) {
        // Out-of-range positions are ignored, for example a bitmap that arrives after setCount has
        // made the list shorter.
        if (position >= 0 && position < slots.size()) {
            slots.get(position).setImageBitmap(bitmap);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private class SlotAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The stored view is itself the page key, which matches isViewFromObject's identity
            // check.
            ImageView image = slots.get(position);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as gone after notifyDataSetChanged, so no old view is kept.
            return POSITION_NONE;
        }
    }
}
