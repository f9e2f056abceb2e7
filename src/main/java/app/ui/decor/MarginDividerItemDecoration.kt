/*
 * Draws the given drawable as a divider under each visible RecyclerView child except the last,
 * inset on both sides by an integer resource.
 */
package app.ui.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.streamnxt.plus.R

/** An item decorator to put dividers between items.
 */
class MarginDividerItemDecoration(private val divider: Drawable, val context: Context): DividerItemDecoration(ContextThemeWrapper(context, R.style.AppTheme), DividerItemDecoration.VERTICAL) {
    private val leftMargin: Int? = null; private val rightMargin: Int? = null
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = leftMargin ?: context.resources.getInteger(R.integer.item_decorator_margin_left)
        // The right edge is the parent width minus the same left-margin resource, so both insets
        // match.
        val right = (if (rightMargin != null) parent.width else (parent.width - context.resources.getInteger(R.integer.item_decorator_margin_left)))
        val childCount: Int = parent.childCount
        // Stopping at childCount - 1 skips the last visible child; zero or one child draws
        // nothing.
        for (i in 0 until childCount - 1) {
            val child: View = parent.getChildAt(i)
            val params =
                child.layoutParams as RecyclerView.LayoutParams
            // Child bottom 200 with bottomMargin 8 and a 2-pixel drawable gives a divider from 208
            // to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.getIntrinsicHeight()
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
