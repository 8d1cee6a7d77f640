/*
 * Shows the books of one category under two tabs, "hot" and "new". Each tab is backed by its own
 * CategoryBooksFragment, created the first time that tab is selected. start() passes the category
 * id and name as extras. readIntentExtras copies them into fields, and the fragments take their
 * values at creation time. A tab click restyles both tabs and calls showFragment. showFragment
 * loads the first fragment into flContainer and afterwards switches between the existing
 * instances, using currentFragment to skip repeated selections. The page-start event is sent in
 * initData and the matching page-end event in onStop.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import analytics.PageTracker

import com.baidu.baselibrary.fragment.FragmentSwitcher
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ActivityAnimUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityLibraryBooklistBinding
import com.jalriza.calculation.consequence.BaseMvvmActivity
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.CategoryBooksFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 同类型的书籍列表
 */
class Lay : BaseMvvmActivity<ActivityLibraryBooklistBinding, EmptyPresenter>() {
    companion object {
        @JvmStatic
        fun start(ctx: Context, categoryId: String, name: String?) {
            val intent = Intent(ctx, Lay::class.java)
            intent.putExtra("id", categoryId)
            intent.putExtra("name", name)
            ctx.startActivity(intent)
            if (ctx is Activity) {
                ctx.overridePendingTransition(R.anim.push_left_in, R.anim.anim_none)
            }
        }
    }

    /**
     * Stays an empty string when the "id" extra is missing. The fragments then receive "" as their
     * category.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    lateinit var tvCategoryTypeHot: TextView
    lateinit var tvCategoryTypeNew: TextView
    /**
     * Each of these is built on the first selection of its tab and then reused, so each tab keeps
     * one fragment instance and its state.
     */
    private var hotFragment: CategoryBooksFragment? = null
    private var newFragment: CategoryBooksFragment? = null

    /**
     * The fragment now on screen. It is null until the first showFragment call, which decides
     * between loading and switching.
     */
    private var currentFragment: CategoryBooksFragment? = null


    /**
     * A selected tab gets white text on the rank-tab background. An unselected tab gets grey text
     * on the rounded background. Callers style both tabs on every change so that exactly one looks
     * selected.
     */
    private fun updateTabStyle(tab: TextView, isSelected: Boolean) {
        if (isSelected) {
            tab.setTextColor(ContextCompat.getColor(this, R.color.white))
            tab.setBackgroundResource(R.drawable.bookstore_rank_tab_bg)
        } else {
            tab.setTextColor(ContextCompat.getColor(this, R.color.pp_color_666666))
            tab.setBackgroundResource(R.drawable.f6_radius30_corner)
        }
    }

    @SensorsDataInstrumented
    private fun onHotTabClick(view: View) {
        updateTabStyle(tvCategoryTypeNew, false)
        updateTabStyle(tvCategoryTypeHot, true)
        if (hotFragment == null) {
            hotFragment = CategoryBooksFragment.newInstance(categoryId, categoryName, "hot")
        }
        showFragment(hotFragment)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onNewTabClick(view: View) {
        updateTabStyle(tvCategoryTypeNew, true)
        updateTabStyle(tvCategoryTypeHot, false)
        if (newFragment == null) {
            newFragment = CategoryBooksFragment.newInstance(categoryId, categoryName, "new")
        }
        showFragment(newFragment)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Makes the hot tab the default. Its fragment is created here if no click has created it yet.
     */
    private fun initTabs() {
        updateTabStyle(tvCategoryTypeHot, true)
        updateTabStyle(tvCategoryTypeNew, false)
        if (hotFragment == null) {
            hotFragment = CategoryBooksFragment.newInstance(categoryId, categoryName, "hot")
        }
        showFragment(hotFragment)
    }

    /**
     * A null target, or the fragment already shown, returns early, so tapping the active tab
     * reloads nothing. The first call attaches the target into flContainer. Later calls hand the
     * current and target fragments to FragmentSwitcher.
     */
    private fun showFragment(target: CategoryBooksFragment?) {
        if (target == null || currentFragment == target) {
            return
        }

        val current = currentFragment
        if (current == null) {
            getFragmentHelper().loadFragment(target, mBinding.flContainer)
        } else {
            FragmentSwitcher.switchFragment(current, target)
        }
        currentFragment = target
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        intent?.let {
            categoryId = it.getStringExtra("id") ?: ""
            categoryName = it.getStringExtra("name") ?: ""
        }
    }

    /**
     * Sets the title only when the screen was opened without a category name and a non-empty name
     * is supplied. For example, categoryName "" with name "Romance" sets the title to "Romance",
     * while any non-empty categoryName keeps its title.
     */
    fun handleQuery(name: String?) {
        if (TextUtils.isEmpty(categoryName)) {
            if (!name.isNullOrEmpty()) {
                baseBinding.titleBar.setTitle(name)
            }
        }
    }

    /**
     * The exit transition is set after super.finish(), so closing slides the page out to the
     * right.
     */
    override fun finish() {
        super.finish()
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out)
    }

    override fun onStop() {
        super.onStop()
        PageTracker.getInstance().onPageEnd("genres", "genres_list")
    }

    override fun getLayoutId(): Int = R.layout.activity_library_booklist

    override fun initView() {
        super.initView()
        tvCategoryTypeHot = mBinding.includeHot.tvTab
        tvCategoryTypeNew = mBinding.includeNew.tvTab
        tvCategoryTypeHot.setText(R.string.app_hot)
        tvCategoryTypeNew.setText(R.string.app_new)

        updateTabStyle(tvCategoryTypeHot, true)
        updateTabStyle(tvCategoryTypeNew, false)

        tvCategoryTypeHot.setOnClickListener { v -> onHotTabClick(v) }
        tvCategoryTypeNew.setOnClickListener { v -> onNewTabClick(v) }
        initTabs()


        // Hides only the tab row. initTabs has already shown the hot fragment, so the list still
        // appears.
        if (config.AppConfig.hideBookListTabs) {
            mBinding.llTab.setVisible(false)
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        PageTracker.getInstance().onPageStart("genres", "genres_list")
    }

    override fun getPageName(): String {
        return "genres_list"
    }

    /**
     * May set an empty title when no name extra was passed. handleQuery can fill it in later.
     */
    override fun initToolbar(state: Bundle?) {
        baseBinding.titleBar.setTitle(categoryName)
    }
}
