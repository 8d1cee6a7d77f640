/*
 * Pages a fixed list of fragments passed in at construction, one page per list entry in the same
 * order.
 */
package com.jalriza.romanfic.shucheng

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages the fragments handed in, through the fragment manager that holds them.
 */
class FragmentListPagerAdapter protected constructor(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    /**
     * Left empty, so pages that scroll out of range are never detached and every fragment stays
     * attached to the manager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Returns the base result, which keeps each page at its position.
     */
    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }
}
