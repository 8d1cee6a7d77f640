/*
 * Shows a centered reward dialog with the coin amount passed through newInstance. The card and
 * button get rounded white and button-colored backgrounds, and the close button only dismisses the
 * dialog.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ScreenUtils
import com.benefit.novelverse.databinding.FragmentGetTaskCoinBinding
import com.jalriza.romanfic.R
import util.DrawableFactory

class GetTaskCoinDialogFragment : BaseDialogFragment<FragmentGetTaskCoinBinding, EmptyPresenter>() {

    companion object {

        fun newInstance(coinNum: String): GetTaskCoinDialogFragment {
            val fragment = GetTaskCoinDialogFragment()
            val args = Bundle()
            args.putString("coinNum", coinNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_task_coin
    }

    override fun initView() {
        //设置根布局的背景色
        mBinding?.clRoot?.background = DrawableFactory.createCornerDrawable(mContext, 12f, R.color.white)
        //设置关闭按钮的背景色
        mBinding?.btnClose?.background = DrawableFactory.createCornerDrawable(mContext, 12f, R.color.color_btn_got_coin_bg)

        val args = arguments
        if (args != null) {
            // A missing amount shows a bare "+", and "50" shows "+50". The string is not checked
            // as a number and is shown as is.
            val coinNum = args.getString("coinNum")?:""
            mBinding?.tvCoinNum?.text = "+${coinNum}"
        }
    }

    override fun initExtra() {
    }

    override fun initListener() {
        mBinding?.btnClose?.setOnClickListener(View.OnClickListener {
            this.dismiss()
        })
    }

    /**
     * Only the height is overridden; the width is left to the base class. Example: a 1080px-wide
     * screen at density 3 gives 1080 - 207 = 873px.
     */
    override fun getDialogHeight(): Int {
        return ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 69f)
    }


    override fun getGravity(): Int {
        return Gravity.CENTER
    }
}
