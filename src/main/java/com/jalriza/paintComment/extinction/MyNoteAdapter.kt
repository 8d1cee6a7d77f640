/*
 * Binds each UserNote to a row of the note popup list. A row shows a string resource followed by
 * the note text, the logged-in user's avatar and a delete button. The button reports the row's
 * position and note to the listener set through setListener.
 */
package com.jalriza.paintComment.extinction

import android.widget.ImageView
import android.widget.TextView
import com.jalriza.romanfic.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.bean.reader.UserNote
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import image.ImageLoader
import helper.ViewUtils
import app.account.LoginManager

/**
 * 我的笔记弹窗列表Adapter
 */
class MyNoteAdapter : BaseQuickAdapter<UserNote, BaseViewHolder>(R.layout.item_my_note_popup) {

    private var listener: OnDeleteListener? = null

    override fun convert(helper: BaseViewHolder?, item: UserNote?) {
        if (helper == null || item == null) return
        val ivAvatar = helper.getView(R.id.iv_user_avatar) as ImageView
        helper.setText(R.id.tv_note, ViewUtils.getString(R.string.pp_me) + item.note)
        // When no one is logged in the avatar is not loaded, so a recycled row keeps the image its
        // view last held.
        if (LoginManager.getInstance().isLoggedIn()) {
            ImageLoader.load(ivAvatar, LoginManager.getInstance().getUser().avatar)
        }
        // adapterPosition is read when the click happens, not when the row is bound, so it follows
        // later moves. It is -1 (NO_POSITION) if the row has been removed.
        helper.getView<TextView>(R.id.iv_delete).setOnClickListener { view ->
            listener?.onDelete(helper.adapterPosition, item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setListener(listener: OnDeleteListener?) {
        this.listener = listener
    }

    interface OnDeleteListener {
        fun onDelete(position: Int, item: UserNote)
    }
}
