/*
 * Pages through a marketing activity's books inside a dialog. newInstance keeps the host activity
 * in a field and everything else in the arguments, and showPopup shows the dialog through that
 * activity. initView builds one RecommendBookInfoFragment per book. All pages share a listener
 * that can close the dialog or swap the header text, and the dot row is kept in step with the
 * pager.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.DialogRecommendBookBinding
import com.github.bean.operation.ActivityDataBean.ActivityBookBean
import com.jalriza.romanfic.R

/**
 * A marketing activity's recommended books: one page per book (its title and first chapter), with a
 * dot per book when there are several. The activity's id goes to the close listener once it closes.
 */
class RecommendBookDialog : BaseDialogFragment<DialogRecommendBookBinding, EmptyPresenter>() {

    interface OnCloseListener {
        fun onClose(marketingId: String)
    }

    companion object {
        fun newInstance(
            activity: FragmentActivity,
            marketingId: String?,
            copywriting: String?,
            books: ArrayList<ActivityBookBean>
        ): RecommendBookDialog {
            val dialog = RecommendBookDialog()
            // Held only in this field, not in the arguments; while it is null, showPopup does
            // nothing.
            dialog.host = activity
            dialog.arguments = Bundle().apply {
                putString("marketingId", marketingId)
                putString("copywriting", copywriting)
                putParcelableArrayList("books", books)
            }
            return dialog
        }
    }

    private var host: FragmentActivity? = null
    private var closeListener: OnCloseListener? = null

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    fun isShowing(): Boolean = isAdded

    fun dismissDialog() = dismissAllowingStateLoss()

    fun showPopup(tag: String) {
        host?.let { show(it, tag) }
    }

    override fun getLayoutId(): Int = R.layout.dialog_recommend_book

    /**
     * Seven tenths of the screen height, so 2400 px gives 1680.
     */
    override fun getDialogHeight(): Int = resources.displayMetrics.heightPixels * 7 / 10

    override fun initView() {
        val copywriting = requireArguments().getString("copywriting") ?: ""
        val books: List<ActivityBookBean> = requireArguments().getParcelableArrayList("books") ?: emptyList()
        binding.tvTitle.text = copywriting
        val pageListener = object : RecommendBookInfoFragment.RecommendBookListener {
            override fun onClose() = dismissAllowingStateLoss()

            // The header shows the page's title while that title is visible and falls back to the
            // activity copywriting otherwise.
            override fun onTitleVisibilityChanged(visible: Boolean, title: String) {
                binding.tvTitle.text = if (visible) title else copywriting
            }
        }
        // With this behavior only the page on screen reaches the resumed state; the other pages
        // stop at started.
        binding.vpBooks.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = books.size

            // Each page learns whether there are several books, and each gets the same shared
            // listener.
            override fun getItem(position: Int): Fragment =
                RecommendBookInfoFragment.newInstance(books.size > 1, books[position]).also { it.setListener(pageListener) }
        }
        val dots = RecommendDotAdapter(R.layout.dot_recommend_book, requireContext(), books.map { it.bookTitle ?: "" }.toMutableList())
        binding.rvDots.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvDots.adapter = dots
        binding.rvDots.setVisible(books.size > 1)
        binding.vpBooks.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The dot adapter is given the new position first, then redrawn in full.
                dots.setSelectedPosition(position)
                dots.notifyDataSetChanged()
                // A page change restores the copywriting, whatever title the previous page had
                // shown.
                binding.tvTitle.text = copywriting
            }
        })
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss, including one started by a page's onClose. A missing id is sent
        // as "".
        closeListener?.onClose(arguments?.getString("marketingId") ?: "")
    }
}
