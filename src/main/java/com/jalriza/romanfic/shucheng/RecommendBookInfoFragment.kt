/*
 * Shows one recommended book's title, first chapter title and first chapter text in a scroll view.
 * The book and a more-book flag arrive through the newInstance arguments. The host learns of close
 * taps and scroll position through a RecommendBookListener set with setListener, and onResume
 * resets the scroll when RecommendBookScrollFlag asks for it.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import android.view.View
import com.baidu.baselibrary.base.fragment.BaseCustomFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentRecommendBookInfoBinding
import com.jalriza.romanfic.R
import com.github.bean.operation.ActivityDataBean.ActivityBookBean
import common.ChapterTextFormatter

/**
 * 推荐书籍单独显示的Fragment
 */
class RecommendBookInfoFragment :
    BaseCustomFragment<FragmentRecommendBookInfoBinding, EmptyPresenter>() {

    companion object {
        fun newInstance(
            isMoreBook: Boolean,
            activityBean: ActivityBookBean
        ): RecommendBookInfoFragment {
            val fragment = RecommendBookInfoFragment()
            val args = Bundle()
            args.putBoolean("isMoreBook", isMoreBook)
            args.putParcelable("bookInfo", activityBean)
            fragment.arguments = args
            return fragment
        }
    }

    interface RecommendBookListener {
        // 关闭按钮点击回调
        fun onClose()

        /**
         * 标题可见性变化回调
         * @param visible 是否可见
         * @param title 书籍名
         */
        fun onTitleVisibilityChanged(visible: Boolean, title: String)
    }

    private var listener: RecommendBookListener? = null
    private var moreBook = false

    /**
     * 设置监听器
     */
    fun setListener(listener: RecommendBookListener?) {
        this.listener = listener
    }

    private var bookTitle: String= ""


    override fun onResume() {
        super.onResume()
        // The view may not exist yet on resume, and in that case the scroll reset is skipped.
        if (mRootView == null) {
            return
        }
        if (RecommendBookScrollFlag.shouldScrollToTop()) {
            binding?.svContent?.scrollTo(0, 0)
        }
    }

    override fun readArguments() {
        val args = arguments
        if (args != null) {

            moreBook = args.getBoolean("isMoreBook", false)

            val bookBean: ActivityBookBean? =
                args.getParcelable("bookInfo")

            if (bookBean != null) {
                // bookTitle is kept for the scroll callback; a null title becomes "" there, while
                // the text view receives the raw value.
                bookTitle = bookBean.bookTitle?:""
                binding?.tvBookName?.text = bookBean.bookTitle
                binding?.tvChapterTitle?.text = bookBean.firstChapterTitle
                if (!bookBean.firstChapterContent.isNullOrEmpty()) {
                    ChapterTextFormatter.showText(
                        activity,
                        binding!!.tvChapterContent,
                        bookBean.firstChapterContent
                    )
                }
            }
            // The book name is shown only when isMoreBook was true. This runs whenever arguments
            // exist, even without a book, and binding must already be set because of the !!
            // dereference.
            binding!!.tvBookName.setVisible(moreBook)
        }
    }

    override fun bindListeners() {
        // 关闭按钮点击
        binding?.ivClose?.setOnClickListener(View.OnClickListener {
            listener?.onClose()
        })

        // Reports on every scroll change, not only when visibility flips. Example: at density and
        // font scale 3, the threshold is 45 + about 50, so about 95px.
        binding?.svContent?.setOnVerticalScrollChangeListener { v, scrollY, _, _ ->
            listener?.onTitleVisibilityChanged(
                scrollY > ScreenUtils.dp2px(
                    activity, 15f
                ) + ScreenUtils.sp2px(activity, 16.6f),
                bookTitle
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_book_info
    }
}
