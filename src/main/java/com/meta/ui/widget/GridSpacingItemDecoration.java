/*
 * Sets each cell's offsets from its column, position % spanCount, which assumes every item takes
 * one span and rows fill left to right. The left and right shares are split so that every column
 * gives up the same total width.
 */
package com.meta.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid list, with the outer edges spaced too when includeEdge. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, each column's left plus right equals horizontalSpacing. Example:
            // spanCount 3, spacing 30 gives column 0 30/10, column 1 20/20, column 2 10/30, so
            // every gap and both edges are 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap, and every row gets a bottom gap.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges, left plus right is horizontalSpacing*(spanCount-1)/spanCount. Example
            // 3 and 30: column 0 0/20, column 1 10/10, column 2 20/0, giving inner gaps of 30 and
            // no outer edge.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Every row after the first gets the vertical gap on top.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
