/*
 * Adds space after each item, at the right edge in horizontal lists and at the bottom in vertical
 * ones, sized from a dimension resource.
 */
package app.player.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val context: Context,
    private val orientation: Int,
    private val dimenRes: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes the rect, so every other edge stays at zero.
        super.getItemOffsets(outRect, view, parent, state)
        when {
            // The pixel size is cut down to a whole number, so 8.75 becomes 8. Any other
            // orientation adds no space.
            orientation == RecyclerView.HORIZONTAL -> outRect.right =
                context.resources.getDimension(dimenRes).toInt()
            orientation == RecyclerView.VERTICAL -> outRect.bottom =
                context.resources.getDimension(dimenRes).toInt()
        }
    }
}
