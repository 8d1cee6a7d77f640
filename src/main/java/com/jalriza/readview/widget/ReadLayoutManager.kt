package com.jalriza.readview.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll reader's vertical layout. A layout pass that fails (the chapter list changed under it) is
 * handed to onError instead of crashing the reader.
 */
class ReadLayoutManager(context: Context, private val onError: (Throwable) -> Unit) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught; any other layout error still propagates.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            onError(e)
        }
    }
}
