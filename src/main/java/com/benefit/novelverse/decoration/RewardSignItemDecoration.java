/*
 * Splits the horizontal gap between grid columns so every gap between neighbours is the same, and
 * puts a vertical gap above every row but the first.
 */
package com.benefit.novelverse.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps in a grid of spanCount columns: horizontal gap between cells, vertical gap between rows (dp). */
public class RewardSignItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalDp;
    private final int verticalDp;

    public RewardSignItemDecoration(int spanCount, int horizontalDp, int verticalDp) {
        this.spanCount = spanCount;
        this.horizontalDp = horizontalDp;
        this.verticalDp = verticalDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int h = Math.round(horizontalDp * density);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example: spanCount 3, horizontalDp 10, density 2 give h 20; columns get left/right 0/14,
        // 6/7 and 13/0, so each gap between neighbours sums to 20 and the outer edges get none.
        outRect.left = column * h / spanCount;
        outRect.right = h - (column + 1) * h / spanCount;
        outRect.top = position >= spanCount ? Math.round(verticalDp * density) : 0;
    }
}
