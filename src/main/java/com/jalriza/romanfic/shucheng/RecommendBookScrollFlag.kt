package com.jalriza.romanfic.shucheng

/**
 * Whether a recommended-book page goes back to its top when it is shown again
 * (RecommendBookInfoFragment.onResume).
 */
object RecommendBookScrollFlag {
    /**
     * JvmStatic exposes it to Java as a static. True by default, so pages return to their top.
     */
    @JvmStatic
    var scrollToTop = true

    fun shouldScrollToTop(): Boolean = scrollToTop
}
