/*
 * Shows a centred recommendation dialog when the reader is left, and closes the host activity on
 * every path except tapping a book. It reads a book id from its arguments and asks
 * RecommendBookPresenter for recommendations; the presenter answers through the IDataView
 * callbacks onSuccess or onError. On success it keeps the full list and shows at most three random
 * picks, which the renew button redraws from that same list. Tapping a book records it, opens it
 * and logs click events, while quitting, an error or an empty result closes both the dialog and
 * the activity.
 */
package com.jalriza.romanfic.shucheng

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.baselibrary.base.IDataView
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentExitReadRecommendBookBinding
import com.benefit.novelverse.databinding.ItemExitReadRecommendBookBinding
import com.jalriza.exitCarpenterUniversalActual.legal.BookRecordPresenter
import com.jalriza.exitCarpenterUniversalActual.legal.RecommendBookPresenter
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.romanfic.R
import com.jalriza.reliefCaptive.EventTracker
import com.github.bean.database.table.BookInfo

import image.ImageLoader
import util.ExposureTracker
import helper.ViewUtils

/**
 * 阅读页退出时的推荐书籍弹窗
 *
 */
class ExitReadRecommendBookDialog : BaseDialogFragment<FragmentExitReadRecommendBookBinding, RecommendBookPresenter>(), IDataView<List<BookInfo>> {

    companion object {

        /**
         * @param bookId 书籍id
         */
        fun newInstance(bookId: String): ExitReadRecommendBookDialog {
            // The id goes into the arguments under the "bookId" key, which initView reads back, so
            // the two keys must stay equal.
            val dialog = ExitReadRecommendBookDialog()
            dialog.arguments = Bundle().apply {
                putString("bookId", bookId)
            }
            return dialog
        }
    }

    /**
     * Stays null until the first onSuccess builds it, so a renew tap before then changes nothing.
     */
    private var adapter: RecyclerViewBaseAdapter<BookInfo>? = null
    /**
     * Full result from the presenter; the renew button and showBooks draw their visible subset
     * from it.
     */
    private var books: MutableList<BookInfo> = mutableListOf()
    private var bookId: String = ""

    /**
     * Both this and isCancelable return false, so the dialog can only close through quit, a book
     * tap, an error or an empty result.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getDialogStyle(): Int {
        return R.style.fadeDialog
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exit_read_recommend_book
    }

    /**
     * Leaves 70dp of the screen width unused, about 35dp on each side because the dialog is
     * centred.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 70f)
    }

    override fun initView() {
        binding.ivRenew.setColorFilter(ContextCompat.getColor(activity, R.color.color_exit_reader_renew), PorterDuff.Mode.SRC_ATOP)
        binding.rvBooks.layoutManager = LinearLayoutManager(activity)
        val args = arguments
        if (args != null) {
            // A missing key falls back to "", which takes the closing branch. If arguments itself
            // is null, no request is made.
            bookId = args.getString("bookId","")
            if (bookId.isEmpty()) {
                dismiss()
                activity.finish()
            } else {
                // The result comes back through onSuccess or onError.
                presenter.getRecommendBooks(bookId)
            }
        }
        // The page-show event is logged whether or not a request was started.
        EventTracker.trackPageShow("reader", "40001", "", activity.getString(R.string.reader_quit_recommend_books))
    }

    override fun initListener() {
        // Each tap draws a fresh random three from the whole list, so books can repeat between
        // taps; with three or fewer books the same list comes back in the same order.
        binding.btnRenew.setOnClickListener { _->
            if (books.isEmpty()) {
                return@setOnClickListener
            }
            // 超过3本时随机取3本展示
            val showBooks = if (books.size > 3) {
                books.shuffled().take(3)
            } else {
                books
            }
            // Reuses the adapter built in showBooks and only swaps its data.
            adapter?.setNewData(showBooks)
        }
        binding.btnQuit.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }

    /**
     * After the base class handles the error, the dialog and the reader activity both close.
     */
    override fun onError(e: ApiException?) {
        super.onError(e)
        dismiss()
        activity.finish()
    }

    override fun  initData() {
    }

    override fun onSuccess(data: List<BookInfo>) {
        // Replaces any earlier list. An empty result closes everything instead of showing an empty
        // dialog.
        books = data as MutableList<BookInfo>
        if (books.isEmpty()) {
            dismiss()
            activity.finish()
            return
        }
        showBooks()
    }

    private fun showBooks() {
        if (books.isEmpty()) {
            return
        }
        // 超过3本时随机取3本展示
        val showBooks = if (books.size > 3) {
            books.shuffled().take(3)
        } else {
            books
        }
        // A new adapter is built on each success and kept in the field so the renew button can
        // reuse it.
        adapter = object : RecyclerViewBaseAdapter<BookInfo>(R.layout.item_exit_read_recommend_book, activity, showBooks){
            override fun convert(holder: RecyclerViewBaseAdapter.MyViewHolder, position: Int, t: BookInfo) {
                super.convert(holder, position, t)
                val binding = holder.getBinding() as ItemExitReadRecommendBookBinding
                ImageLoader.loadRounded(binding.ivCover, t.cover, 6)
                binding.tvTitle.text = t.title
                val statusStr = if (t.finished == BookInfo.STATUS_SERIAL_COMPLETED) {
                    context.getString(R.string.pp_book_completed)
                } else {
                    context.getString(R.string.pp_book_ongoing)
                }
                // Shown as "category · status", where status is the completed or ongoing string
                // chosen by finished.
                binding.tvCategory.text = "${t.book_category} · $statusStr"
                binding.tvViewNum.text = ViewUtils.formatCount(t.views_count)
                // The view count is hidden when it is zero or below.
                binding.tvViewNum.setVisible(t.views_count > 0)
                binding.marketingTagView.bind(t.marketing_type,t.discount,1)
                // Exposure is keyed on com_book_id, or on book_id when that is null, with a
                // position that starts at 1.
                ExposureTracker.track(holder.itemView,"read_quit","reader_quit_recommend_books","",(t.com_book_id?:t.book_id),position + 1)
            }

            override fun onItemClick(holder: RecyclerViewBaseAdapter.MyViewHolder?, position: Int, t: BookInfo) {
                super.onItemClick(holder, position, t)
                // Only the dialog closes here; the host activity stays open, unlike the quit path.
                dismiss()
                BookRecordPresenter().record(t.book_id,3)
                MemorialInsufficientAbsence.startWithBook(activity,t)
                // The click events get the zero-based position, unlike the exposure call above,
                // which adds 1.
                EventTracker.trackBookClick(t.com_book_id,"reader","Reader_quit_recommend_books","",position)
                EventTracker.trackRecommendClick("Reader_quit_recommend_books","",position,"read_quit")
            }
        }
        binding.rvBooks.adapter = adapter
    }
}
