/*
 * Shows the book genres grid: it sets the genres title and loads BookGenresFragment into the
 * container with isSubTab set to false. start slides the screen in from the right, and finish
 * slides it out with the slide_right_out_200 animation.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.fragment.CustomFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.benefit.novelverse.databinding.ActivityCategoryGridBinding
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.BookGenresFragment

class ContactVacuumSpeakerForbid : BaseActivity<ActivityCategoryGridBinding, EmptyPresenter>() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ContactVacuumSpeakerForbid::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_right_in_slow, 0)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_category_grid

    override fun bindListeners() {
    }

    override fun readIntentExtras() {
    }

    override fun finish() {
        super.finish()
        // anim_none applies to the screen being revealed, and slide_right_out_200 to this one as
        // it leaves.
        overridePendingTransition(R.anim.anim_none, R.anim.slide_right_out_200)
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setTitle(getString(R.string.genres))
    }

    override fun initViews() {
        super.initViews()
        val fragment: CustomFragment =
            BookGenresFragment()
        val bundle = Bundle()
        // Arguments are set before loadFragment so they are already in place when the fragment is
        // created.
        bundle.putBoolean("isSubTab", false)
        fragment.arguments = bundle
        fragmentHelper.loadFragment(fragment, binding.fragmentContainer)
    }
}
