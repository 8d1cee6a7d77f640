/*
 * Draws one rounded dot per string item, coloring the dot at the selected index with Cr_64 and all
 * others with the grey D8D8D8.
 */
package com.jalriza.romanfic.shucheng

import android.content.Context

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.benefit.novelverse.databinding.DotRecommendBookBinding
import com.jalriza.romanfic.R

import util.DrawableFactory

class RecommendDotAdapter(layoutId: Int, context: Context, list: MutableList<String>) :
    RecyclerViewBaseAdapter<String>(layoutId, context, list) {

    private var selectedIndex: Int = 0

    override fun convert(holder: MyViewHolder, position: Int, item: String?) {
        super.convert(holder, position, item)
        val binding = holder.binding as DotRecommendBookBinding
        val selected = selectedIndex == position
        binding.viewDot.setBackground(DrawableFactory.createRoundDrawable(context, 5,
            if (selected) R.color.Cr_64 else R.color.pp_color_D8D8D8))
    }

    /**
     * This only stores the index; convert reads it at bind time, so dots redraw only after the
     * caller refreshes the adapter.
     */
    fun setSelectedPosition(position: Int) {
        selectedIndex = position
    }
}
