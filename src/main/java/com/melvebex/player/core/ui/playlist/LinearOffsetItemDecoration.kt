/*
 * Adds a gap from a dimension resource after every item, including the last: to its right in a
 * horizontal list and below it in a vertical one.
 */
package com.melvebex.player.core.ui.playlist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.player.core.R

class LinearOffsetItemDecoration(
    private val context: Context,
    private val orientation:Int,
    @DimenRes private val dimenRes:Int = R.dimen.size_10dp
):RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        when(orientation){
            LinearLayoutManager.HORIZONTAL->{
                // The dimension is read in pixels on each call and truncated by toInt. An
                // orientation value other than these two constants leaves outRect as the
                // superclass set it, so no gap is added.
                outRect.right = context.resources.getDimension(dimenRes).toInt()
            }

            LinearLayoutManager.VERTICAL->{
                outRect.bottom = context.resources.getDimension(dimenRes).toInt()
            }
        }
    }
}
