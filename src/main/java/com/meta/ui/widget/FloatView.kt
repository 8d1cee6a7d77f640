package com.meta.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.LinkHelper
import com.bumptech.glide.Glide
import com.github.bean.operation.ActivityDataBean
import com.jalriza.romanfic.R

/**
 * The floating activity badge on the main screen (activities whose tipsType is 1): the activity's
 * image, which opens its link, and a close mark. Both report the activity's id to the close
 * listener, with true when the user went on to the activity.
 */
class FloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val closeView = TextView(context)
    private var bean: ActivityDataBean? = null
    private var onClose: ((String, Boolean) -> Unit)? = null

    init {
        // 72dp in pixels, e.g. 216 at density 3.0.
        val size = dp(72f)
        addView(imageView, LayoutParams(size, size))
        imageView.setBackgroundResource(R.drawable.radius_accent_10dp)
        closeView.text = "×"
        closeView.setTextColor(context.getColor(R.color.white))
        closeView.setBackgroundResource(R.drawable.radius_090909_2dp)
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        // Hidden until setData.
        visibility = GONE
        imageView.setOnClickListener {
            // With no bean (before setData or after a close), taps do nothing. Each activity is
            // reported to the close listener at most once.
            bean?.let {
                LinkHelper.openLink(context, it.uri)
                // The link opens first, then the badge closes with true.
                close(it, true)
            }
        }
        closeView.setOnClickListener { bean?.let { close(it, false) } }
    }

    fun setData(bean: ActivityDataBean) {
        this.bean = bean
        visibility = VISIBLE
        Glide.with(this).load(bean.imgUrl).into(imageView)
    }

    fun setOnCloseListener(listener: (String, Boolean) -> Unit) {
        onClose = listener
    }

    private fun close(bean: ActivityDataBean, opened: Boolean) {
        visibility = GONE
        // Cleared so that later taps do nothing until setData is called again.
        this.bean = null
        // A missing marketingId reaches the listener as "".
        onClose?.invoke(bean.marketingId ?: "", opened)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
