/*
 * Shows a book's synopsis in a centered dialog. newInstance stores the text in the arguments under
 * "intro". initView reads it back, applies a bundled asset font to the text view and hands the
 * text to ChapterTextFormatter for display. Tapping the close icon dismisses the dialog.
 */
package com.jalriza.romanfic.shucheng

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ScreenUtils
import com.benefit.novelverse.databinding.FragmentBookIntroBinding
import com.jalriza.romanfic.R
import common.ChapterTextFormatter

class BookIntroFragment : BaseDialogFragment<FragmentBookIntroBinding, EmptyPresenter>() {
    override fun initView() {
        // 获取传递的简介参数
        val intro = arguments?.getString("intro", "") ?: ""
        // createFromAsset throws if the font file is missing from assets, so renaming or removing
        // that file breaks the dialog when it opens.
        val typeFace = Typeface.createFromAsset(mContext.assets, "font/font_type_1.ttf")
        mBinding?.tvIntro?.typeface = typeFace
        // 设置文本内容
        ChapterTextFormatter.showText(
            mContext,
            mBinding?.tvIntro,
            intro
        )
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dp2px(mContext, 180f)
    }

    override fun getDialogHeight(): Int {
        return ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 70f)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_book_intro
    }

    override fun initExtra() {
    }

    override fun initListener() {
        mBinding?.ivClose?.setOnClickListener(View.OnClickListener {
            this.dismiss()
        })
    }

    companion object {
        /**
         * The key "intro" must match the one read in initView; with no argument the dialog shows
         * an empty synopsis instead of crashing.
         */
        fun newInstance(intro: String): BookIntroFragment {
            val fragment = BookIntroFragment()
            val args = Bundle()
            args.putString("intro", intro)
            fragment.arguments = args
            return fragment
        }
    }
}
