/*
 * Hosts a WebFragment for a URL passed in the intent extras. Navigator builds the "url" extra,
 * plus an optional "web_title", and starts the activity with a slide-in animation. onCreate
 * chooses between the base title bar and a custom title row, then hands the same extras to the
 * fragment. Back presses go to the fragment first, and finish plays the slide-out animation.
 */
package com.jalriza.romanfic.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.baidu.baselibrary.util.ActivityAnimUtils
import com.benefit.novelverse.databinding.ActivityCommonBinding
import com.benefit.novelverse.view.base.BaseActivity
import com.baidu.baselibrary.base.fragment.BaseFragment
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.WebFragment
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.common.util.FragmentUtils
import com.blankj.utilcode.util.StringUtils

import com.baidu.baselibrary.util.AppContext

class WebActivity : BaseActivity() {

    private lateinit var mBinding: ActivityCommonBinding
    private var contentFragment: WebFragment? = null
    private var url: String? = null

    class Navigator {

        fun launch(activity: Activity?, url: String) {
            // A null activity or a blank URL makes the launch a no-op; for example, "  " starts
            // nothing.
            if (activity == null || StringUtils.isTrimEmpty(url)) {
                return
            }
            val bundle = Bundle().apply {
                putString("url", url)
            }
            ActivityUtils.startActivity(bundle, activity, WebActivity::class.java,
                    R.anim.push_left_in, R.anim.anim_none)
        }

        fun launchWithTitle(activity: Activity?, url: String, title: String) {
            if (activity == null || StringUtils.isTrimEmpty(url)) {
                return
            }
            val bundle = Bundle().apply {
                putString("url", url)
                putString("web_title", title)
            }
            ActivityUtils.startActivity(bundle, activity, WebActivity::class.java,
                    R.anim.push_left_in, R.anim.anim_none)
        }
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

    /**
     * The transition is overridden after super.finish, so every close, including the custom back
     * button, leaves with push_right_out.
     */
    override fun finish() {
        super.finish()
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out)
    }

    override fun onBackPressed() {
        // With no fragment, default back handling runs. Otherwise the activity closes only when
        // handleBack returns false, meaning the fragment did not consume the press.
        val fragment = contentFragment ?: run {
            super.onBackPressed()
            return
        }
        if (!fragment.handleBack()) {
            super.onBackPressed()
        }
    }

    companion object {
        val navigator = Navigator()

        @JvmStatic
        fun openWithTitle(activity: Activity?, url: String, title: String) {
            navigator.launchWithTitle(activity, url, title)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AppContext.getInstance().onActivityCreated(this, bundle)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_common)
        var title = ""
        intent.extras?.let {
            title = it.getString("web_title") ?: ""
            url = it.getString("url")
        }
        // An empty or missing title uses the base title bar. A given title shows the custom row,
        // whose back button calls finish so the exit animation still plays.
        if (TextUtils.isEmpty(title)) {
            getTitleBar().setVisibility(View.VISIBLE)
            mBinding.titleLayout.setVisibility(View.GONE)
            initTitleBar()
        } else {
            getTitleBar().setVisibility(View.GONE)
            mBinding.titleLayout.setVisibility(View.VISIBLE)
            mBinding.ivBack.setOnClickListener { _: View? ->
                finish()
            }
            mBinding.tvTitle.setText(title)
        }
        // The whole intent extras bundle is passed, so the fragment receives the same "url" and
        // "web_title" keys.
        contentFragment = BaseFragment.newInstance(WebFragment::class.java, intent.extras)
        findViewById<FrameLayout>(R.id.web_content).setVisibility(View.VISIBLE)
        FragmentUtils.replaceFragment(supportFragmentManager, contentFragment!!, R.id.web_content, false)
    }
}
