package com.jalriza.prisonerSequenceDestructive.prove

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.baidu.baselibrary.util.EventBusUtils
import event.CancelPayEvent

/**
 * The approval page of a web payment (PayPal, Stripe): the order's approval URL in a web view.
 * Leaving it before the payment finishes tells the top-up screen, which lets the user pay again.
 */
class Instead : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        setContentView(web)
        // A missing extra becomes an empty string, so loadUrl never gets null.
        web.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }

    override fun onBackPressed() {
        // Only a back press posts the cancel; finishing this screen any other way sends nothing to
        // the top-up screen.
        EventBusUtils.post(CancelPayEvent())
        super.onBackPressed()
    }

    companion object {
        private const val KEY_URL = "approvalUrl"

        fun start(activity: Activity, orderNo: String?, productId: String, platform: Int, bookId: String?, approvalUrl: String) {
            // Only the approval url is read back here; the other extras are carried in the intent.
            activity.startActivity(Intent(activity, Instead::class.java)
                .putExtra("orderNo", orderNo).putExtra("productId", productId).putExtra("platform", platform)
                .putExtra("bookId", bookId).putExtra(KEY_URL, approvalUrl))
        }
    }
}
