/*
 * A dialog fragment whose arguments Bundle holds everything it shows and does, so it must be built
 * with newInstance; initView and initListener read those arguments through requireArguments.
 * Tapping the image sets opened, starts a destination and dismisses. The close mark only
 * dismisses. onDismiss then informs the listener, so both ways out report through it with the
 * matching opened value.
 */
package com.jalriza.romanfic.shucheng

import android.content.DialogInterface
import android.os.Bundle
import app.core.LinkHelper
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.benefit.novelverse.databinding.DialogActivityPopupBinding
import com.github.bean.operation.ActivityDataBean.ActivityBookBean
import com.jalriza.romanfic.R
import image.ImageLoader

/**
 * A marketing activity's pop-up: its image, which goes on to the activity (its link for jumpType 1,
 * its recommended books for jumpType 2), and a close mark. The close listener gets the activity's id,
 * with true when the user went on to the activity.
 */
class ActivityPopupFragment : BaseDialogFragment<DialogActivityPopupBinding, EmptyPresenter>() {

    interface OnCloseListener {
        fun onClose(marketingId: String, opened: Boolean)
    }

    companion object {
        fun newInstance(
            marketingId: String?,
            title: String?,
            imgUrl: String,
            books: ArrayList<ActivityBookBean>?,
            jumpType: Int,
            uri: String?
        ): ActivityPopupFragment {
            val fragment = ActivityPopupFragment()
            fragment.arguments = Bundle().apply {
                putString("marketingId", marketingId)
                putString("title", title)
                putString("imgUrl", imgUrl)
                putParcelableArrayList("books", books)
                putInt("jumpType", jumpType)
                putString("uri", uri)
            }
            return fragment
        }
    }

    private var closeListener: OnCloseListener? = null
    /**
     * Set before dismissing, so the later onDismiss reports true.
     */
    private var opened = false

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_activity_popup

    override fun initView() {
        ImageLoader.load(binding.ivActivity, requireArguments().getString("imgUrl"))
    }

    override fun initListener() {
        val args = requireArguments()
        binding.ivActivity.setOnClickListener {
            opened = true
            val books: ArrayList<ActivityBookBean>? = args.getParcelableArrayList("books")
            // Only jumpType 2 with at least one book opens the recommendation dialog. Every other
            // case opens the uri through LinkHelper, including jumpType 2 with a null or empty
            // book list.
            if (args.getInt("jumpType") == 2 && !books.isNullOrEmpty()) {
                RecommendBookDialog.newInstance(requireActivity(), args.getString("marketingId"), args.getString("title"), books)
                    .showPopup("RecommendBookFragment")
            } else {
                LinkHelper.openLink(requireContext(), args.getString("uri"))
            }
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
        binding.tvClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null marketingId, or missing arguments, is reported as an empty string.
        closeListener?.onClose(arguments?.getString("marketingId") ?: "", opened)
    }
}
