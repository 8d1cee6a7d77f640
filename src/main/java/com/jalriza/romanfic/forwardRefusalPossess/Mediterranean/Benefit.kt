/*
 * Hosts RewardedFragment for a book id taken from the bookId extra, with the title bar hidden.
 * startBookReward opens it, adding a slide-in animation when the context is an Activity, and
 * finish plays a push-right-out exit animation.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ActivityAnimUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityRewardBinding
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.RewardedFragment
import layout.LayoutOptions

@LayoutOptions(needPaddingTop = false)
class Benefit : BaseActivity<ActivityRewardBinding, EmptyPresenter>() {

    private var bookId: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_reward

    override fun initToolbar(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setVisible(false)
    }

    override fun bindListeners() {
    }

    override fun readIntentExtras() {
        if (intent != null) {
            // getStringExtra yields null when startBookReward left the extra out, so the fragment
            // can receive null.
            bookId = intent.getStringExtra("bookId")
        }
        // The fragment is loaded even when intent is null; in that case bookId stays the empty
        // string.
        fragmentHelper.loadFragment(
            RewardedFragment.Factory.newInstance(
                bookId
            ), binding.fragmentContainer
        )
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so this exit animation replaces the default one.
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none,
            R.anim.push_right_out
        )
    }

    companion object {
        /**
         * 打开打赏页
         * @param bookId String
         */
        fun startBookReward(context: Context, bookId: String?) {
            val intent = Intent(context, Benefit::class.java)
            // Both null and empty ids leave the extra out.
            if (bookId?.isNotEmpty() == true) {
                intent.putExtra("bookId", bookId)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_right_in_slow, 0)
            }
        }
    }
}
