/*
 * Bottom-sheet dialog for picking preference tags. It fills PreferenceSettingView from a
 * PreferenceTagBean passed in the arguments under "result", and on confirm hands the chosen tags
 * to resultListener with code 256.
 */
package com.jalriza.romanfic.shucheng

import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.benefit.novelverse.databinding.FragmentPreferenceTagBinding
import com.jalriza.romanfic.R
import com.github.bean.model.PreferenceTagBean
import com.meta.ui.widget.PreferenceSettingView

/**
 * 偏好标签
 */
class PreferenceTagDialog : BaseDialogFragment<FragmentPreferenceTagBinding, EmptyPresenter>() {

    companion object {}

    override fun  initData() {

    }

    override fun initView() {
        arguments?.let {
            // Without arguments the view is never given tag data.
            val data = it.getParcelable<PreferenceTagBean>("result")
            binding.preferenceSettingView.setPreferenceTag(data)
        }
    }

    override fun  initListener() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.preferenceSettingView.confirmClickListener = (object : PreferenceSettingView.ConfirmListener {
            override fun onConfirm(tags: List<PreferenceTagBean.TagBean>) {
                // The tags are only delivered if a listener is set, and the dialog stays open
                // after confirming.
                resultListener?.onResult(256, tags)
            }
        })
    }

    override fun  getDialogStyle(): Int {
        return R.style.bottomDialog
    }

    override fun  getLayoutId(): Int {
        return R.layout.fragment_preference_tag
    }
}
