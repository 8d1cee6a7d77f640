package com.baidu.baselibrary.base;

/** Click on one item of a {@link RecyclerViewBaseAdapter}. */
public interface OnItemClickListener<T> {
    /**
     * The item is the one bound to the holder; position is read at click time and can be
     * NO_POSITION (-1) during a removal.
     */
    void onItemClick(RecyclerViewBaseAdapter.MyViewHolder holder, int position, T item);
}
