/*
 * Extends LinearLayoutManager with a gap decoration added on attach, a focused position worked out
 * each time scrolling goes idle, and an optional settle scroll that puts the first item back at
 * the offset. The Builder gathers settings and build hands them to the private constructor.
 * onAttachedToWindow stores the RecyclerView, which the settle scroll needs, so auto-select only
 * acts once the manager is attached. setFocusedPosition works the other way, scrolling so the
 * chosen item lands layerCount - 1 places after the first.
 */
package com.benefit.novelverse.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that keeps one item in focus: items lie in a row (orientation 0) or column (1) with a
 * gap between them; the focused item is the one that follows {@code layerCount - 1} fully shown
 * items at the start, {@code offset} pixels in. With auto-select the list settles on its focused
 * run when a scroll stops (its first item back at the offset).
 */
public class FocusLayoutManager extends LinearLayoutManager {
    private final int itemGap;
    private final int offset;
    private final boolean autoSelect;
    private final int layerCount;
    private RecyclerView recyclerView;
    private int focusedPosition;

    private FocusLayoutManager(Builder builder) {
        // Orientation comes from the builder; items are never laid out in reverse.
        super(null, builder.orientation, false);
        itemGap = builder.itemGap;
        offset = builder.offset;
        autoSelect = builder.autoSelect;
        // Clamped to at least 1 so first + layerCount - 1 never falls before first; 0 or -3 both
        // become 1.
        layerCount = Math.max(1, builder.layerCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The gap goes before each item after position 0, so there is none ahead of the
                // first; a view with no adapter position gives -1 and gets no gap.
                if (parent.getChildAdapterPosition(child) > 0) {
                    if (getOrientation() == HORIZONTAL) outRect.left = itemGap;
                    else outRect.top = itemGap;
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Prefers the first fully shown item, and falls back to a partly shown one when none is
        // fully visible, e.g. an item larger than the viewport.
        int first = findFirstCompletelyVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            first = findFirstVisibleItemPosition();
        }
        if (first != RecyclerView.NO_POSITION) {
            // Capped at the last index: with 10 items, first 8 and layerCount 4, 8 + 3 = 11
            // becomes 9.
            focusedPosition = Math.min(first + layerCount - 1, getItemCount() - 1);
            if (autoSelect && recyclerView != null) {
                View lead = findViewByPosition(first);
                // When the lead view isn't found, start equals offset, so the distance is 0 and
                // nothing scrolls.
                int start = lead == null ? offset : (getOrientation() == HORIZONTAL ? getDecoratedLeft(lead) : getDecoratedTop(lead));
                // A lead at 140 with offset 100 gives 40, and scrolling by 40 moves it back to
                // 100.
                int distance = start - offset;
                // The settle scroll ends in idle and runs this method again; that pass finds a
                // distance of 0 and stops.
                if (distance != 0) {
                    if (getOrientation() == HORIZONTAL) recyclerView.smoothScrollBy(distance, 0);
                    else recyclerView.smoothScrollBy(0, distance);
                }
            }
        }
    }

    /**
     * The last value stored by an idle scroll or setFocusedPosition; 0 before either.
     */
    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
        // Puts position - (layerCount - 1) at the offset so position becomes the focused one:
        // focusing 5 with layerCount 3 puts 3 at the offset, and the max keeps early positions at
        // 0.
        scrollToPositionWithOffset(Math.max(0, position - (layerCount - 1)), offset);
    }

    /**
     * Defaults: no gap, zero offset, vertical, no auto-select, one layer.
     */
    public static class Builder {
        private int itemGap;
        private int offset;
        private int orientation = VERTICAL;
        private boolean autoSelect;
        private int layerCount = 1;

        public Builder setItemGap(int itemGap) {
            this.itemGap = itemGap;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAutoSelect(boolean autoSelect) {
            this.autoSelect = autoSelect;
            return this;
        }

        public Builder setLayerCount(int layerCount) {
            this.layerCount = layerCount;
            return this;
        }

        public FocusLayoutManager build() {
            return new FocusLayoutManager(this);
        }
    }
}
