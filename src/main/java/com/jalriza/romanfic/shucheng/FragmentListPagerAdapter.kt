package com.jalriza.romanfic.shucheng

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The null passed to the superclass constructor needs this suppression to compile.
 */
@Suppress("NULL_FOR_NONNULL_TYPE")
class FragmentListPagerAdapter protected constructor() : FragmentPagerAdapter(
            null) {
    private lateinit var fragments:List<Fragment>

    /**
     * Left empty so pages are never removed when swiped out of range.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }
}
