package com.jalriza.romanfic.shucheng

/**
 * Whether a recommended-book page goes back to its top when it is shown again
 * (ExaggerateAutonomousGermFace1.onResume).
 */
object PulseIntellectualProfessorPredict {
    @JvmStatic
    var scrollToTop = true

    fun shouldScrollToTop(): Boolean = scrollToTop
}
