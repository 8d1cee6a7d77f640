/*
 * Implements the reader page note-click listener with an empty handler, so selections are ignored.
 */
package com.jalriza.paintComment.extinction

import com.meta.ui.reader.PageView

/**
 * 阅读页选区回调，不做处理
 */
class SelectionCallback : PageView.OnNoteClickListener {
    override fun onNoteClick(userSelection: PageView.SelectionInfo, type: Int) {
    }

}
