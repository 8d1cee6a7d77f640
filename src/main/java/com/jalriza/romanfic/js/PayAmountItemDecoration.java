package com.jalriza.romanfic.js;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helper.ViewUtils;

/**
 * Gap for a two-column grid, split by adapter position.
 */
public class PayAmountItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // 8dp in pixels, for example 24px at density 3.
        int space = ViewUtils.dp2px(8.0F);
        // Two columns: the left item gets spacing on its right, the right item on its left
        if (position % 2 == 0) outRect.right = space;
        else outRect.left = space;
    }
}
