/*
 * A LinearLayout that shows hot preference tags in a three-column grid and reports the chosen ones
 * through a confirm listener. setPreferenceTag marks each hot tag as selected when its id appears
 * among the user's saved tags. It then builds a new adapter over that same list and registers a
 * select listener, which recolours the confirm button and enables or disables it. Selection lives
 * on the hot tag objects themselves. On confirm, the selected tags are copied into fresh TagBean
 * objects and passed to confirmClickListener, and the click is then reported to the analytics
 * helper.
 */
package com.meta.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager

import com.benefit.novelverse.databinding.LayoutPreferenceSettingBinding
import com.jalriza.romanfic.R
import com.jalriza.romanfic.adapter.PreferenceTagAdapter
import com.github.bean.model.PreferenceTagBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import util.DrawableFactory

/**
 * 喜好设置
 */
class PreferenceSettingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's child.
     */
    private val binding: LayoutPreferenceSettingBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.layout_preference_setting, this, true
    )

    var confirmClickListener: ConfirmListener? = null
    /**
     * getSelectTags reads the isSelected flags on these items, which is the same list handed to
     * the adapter.
     */
    private var hotTags: List<PreferenceTagBean.HotTagBean> = ArrayList()
    private var adapter: PreferenceTagAdapter? = null

    init {


        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)

        binding.tvConfirm.setOnClickListener {
            onConfirmClick(it)
        }
    }


    private fun onConfirmClick(view: View) {
        // With no listener set, only the click tracking runs.
        confirmClickListener?.onConfirm(getSelectTags())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun getSelectTags(): List<PreferenceTagBean.TagBean>{
        val selectTags: MutableList<PreferenceTagBean.TagBean> = ArrayList()
        if (hotTags.isNotEmpty()) {
            for (item in hotTags) {
                if (item.isSelected) {
                    val bean = PreferenceTagBean.TagBean()
                    bean.tag_id = item.tag_id
                    bean.tag_name = item.tag_name
                    selectTags.add(bean)
                }
            }
        }
        return selectTags
    }



    private fun setConfirmButtonBg(hasSelection: Boolean) {
        //设置tv背景
        val color = if (hasSelection) R.color.colorAccent else R.color.color_mix_accent_070
        binding.tvConfirm.background = DrawableFactory.createRoundDrawable(context, 30, color)
        // Disabling the button when nothing is selected stops confirm from firing with an empty
        // list.
        binding.tvConfirm.isEnabled = hasSelection
    }

    fun setPreferenceTag(tag: PreferenceTagBean?) {
        if (tag != null) {
            val selectTags = tag.userTags?.tags

            hotTags = tag.hotTags

            // When the user has no saved tags, the hot tags keep whatever isSelected values they
            // arrived with.
            if (!selectTags.isNullOrEmpty()) {
                val selectIds: MutableList<Int> = ArrayList()
                for (item in selectTags) {
                    selectIds.add(item.tag_id)
                }

                if (selectIds.isNotEmpty() && hotTags.isNotEmpty()) {
                    for (hotTag in hotTags) {
                        // Example: saved ids [2, 5] mark hot tags 2 and 5 as selected and clear
                        // the flag on every other hot tag.
                        hotTag.isSelected = selectIds.contains(hotTag.tag_id)
                    }
                }
            }



            adapter = PreferenceTagAdapter(R.layout.item_preference_tag, context, hotTags)
            binding.recyclerView.adapter = adapter
            setConfirmButtonBg(getSelectTags().isNotEmpty())
        }
        // This sits outside the null check, so a null tag attaches the listener to the adapter
        // from an earlier call, or to nothing if there is none.
        adapter?.setSelectListener(object : PreferenceTagAdapter.SelectListener {
            override fun onSelectChanged(selected: Boolean) {
                setConfirmButtonBg(selected)
            }
        })
    }


    interface ConfirmListener {
        fun onConfirm(tags: List<PreferenceTagBean.TagBean>)
    }
}
