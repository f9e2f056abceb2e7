package com.melvebex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.jvm.JvmOverloads

@Deprecated(
    "",
    ReplaceWith(
        "androidx.recyclerview.widget.RecyclerView",
        "androidx.recyclerview.widget.RecyclerView"
    )
)
class RecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr) {
    private var emptyView: View? = null

    /**
     * Observer to check for adapter emptiness
     */
    private val dataObserver: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            updateEmptyViewVisibility()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateEmptyViewVisibility()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateEmptyViewVisibility()
        }
    }

    /**
     * Shows the empty view when the adapter is empty, otherwise shows this list
     */
    private fun updateEmptyViewVisibility() {
        if (null == emptyView) return

        // A missing adapter counts as empty.
        val adapterEmpty: Boolean = if (adapter != null) !(adapter!!
            .itemCount != 0) else true

    // The empty view and the list are always shown inversely, so exactly one of them is visible.
    emptyView!!.visibility = if (adapterEmpty) View.VISIBLE else View.GONE
    visibility = if (adapterEmpty) View.GONE else View.VISIBLE
    }

    override fun attachLayoutAnimationParameters(
        child: View,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        var layoutManager = getLayoutManager()
        if (adapter != null && layoutManager is GridLayoutManager) {
            var animationParams = params.layoutAnimationParameters
            // Grid parameters are created only when the existing ones are of another type.
            // Otherwise the existing object is reused.
            if (animationParams !is GridLayoutAnimationController.AnimationParameters) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParams
            }

            // GridLayoutManager and the adapter are available, let's compute the animation
            // parameters, placing items from bottom to top.
            animationParams.count = count
            animationParams.index = index

            val columns = layoutManager.getSpanCount()
            animationParams.columnsCount = columns
            // Integer division rounded up. For example, 6 items in 3 columns give 2 rows. Index 5 inverts to
            // 0 and lands at column 2, row 1. Index 0 inverts to 5 and lands at column 0, row 0.
            animationParams.rowsCount = (count + columns - 1) / columns

            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - (invertedIndex % columns)
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        } else {
            // Fall back to the default behaviour when not using a GridLayoutManager
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }

    override fun setAdapter(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?) {
        //Make sure we unregister the observer from the old adapter
        val oldAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = getAdapter()
        // The observer moves from the old adapter to the new one, so only the current adapter
        // drives empty-view visibility.
        super.setAdapter(adapter)
        oldAdapter?.unregisterAdapterDataObserver(dataObserver)
        adapter?.registerAdapterDataObserver(dataObserver)
        updateEmptyViewVisibility()
    }

    /**
     * Lets Java callers omit toggleImmediate.
     */
    @JvmOverloads
    fun setEmptyView(emptyView: View, toggleImmediate: Boolean = true) {
        this.emptyView = emptyView
        // When this is false, visibility is left as it is until the adapter next reports a change.
        if (toggleImmediate) {
            updateEmptyViewVisibility()
        }
    }
}
