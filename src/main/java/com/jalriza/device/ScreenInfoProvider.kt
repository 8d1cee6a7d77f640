/*
 * Measures the whole display once, when constructed, giving its pixel resolution as "WIDTHxHEIGHT"
 * and its diagonal in inches rounded to two decimals.
 */
package com.jalriza.device

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.baidu.baselibrary.util.runSafely
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Reads the real display size once at construction. If the block fails, screenSize stays 0.0 and
 * screenResolution is never assigned, so reading it later throws.
 */
class ScreenInfoProvider(private val context: Context) {
    lateinit var screenResolution: String
        private set
    var screenSize: Double = 0.0
        private set
    init {
        runSafely {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            // Real metrics cover the full physical display, including the areas the system bars
            // take.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)

            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            screenResolution = "${width}x${height}"

            val widthInches = width / displayMetrics.xdpi
            val heightInches = height / displayMetrics.ydpi
            // Each side in inches is its pixel count over that axis's own density, and the
            // diagonal follows by Pythagoras: 1080x2400 at 400 dpi on both axes gives 2.7 and 6.0
            // inches and a diagonal of 6.5795..., which rounds half-up to 6.58.
            val screenSizeInches = sqrt(widthInches.toDouble().pow(2) + heightInches.toDouble().pow(2))
            val decimal = BigDecimal(screenSizeInches)
            screenSize = decimal.setScale(2, RoundingMode.HALF_UP).toDouble()
        }
    }
}
