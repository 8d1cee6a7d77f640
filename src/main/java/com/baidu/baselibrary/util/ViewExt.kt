package com.baidu.baselibrary.util

import android.content.res.Resources
import android.view.View

fun setVisible(view: View?, visible: Boolean) {
    // GONE, so hidden views take no space; a null view is skipped.
    view?.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Both would compile to static setVisible(View, boolean); the rename avoids the clash.
 */
@JvmName("setVisibleOn")
fun View.setVisible(visible: Boolean) = setVisible(this, visible)

/** dp in pixels of the system display. */
fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density

fun ByteArray.digest(algorithm: String): String = HashUtils.digest(this, algorithm)

/** The block's value, or [default] when it throws. */
fun <T> runOrDefault(block: () -> T, default: T): T = try {
    block()
} catch (e: Exception) {
    default
}

/** Runs the block; an exception it throws is logged and dropped. */
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        ExceptionUtils.report(e)
    }
}
