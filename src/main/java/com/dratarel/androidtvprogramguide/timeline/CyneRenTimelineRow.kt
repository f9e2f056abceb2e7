package com.dratarel.androidtvprogramguide.timeline

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The time ruler above the programme guide; it scrolls with the programme rows.
 */
class CyneRenTimelineRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Scrolls to the given horizontal offset in pixels, smoothly or at once.
     */
    fun scrollTo(scrollOffset: Int, smoothScroll: Boolean) {
        val dx = scrollOffset - computeHorizontalScrollOffset()
        if (smoothScroll) smoothScrollBy(dx, 0) else scrollBy(dx, 0)
    }
}
