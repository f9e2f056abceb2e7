/*
 * RecyclerView decoration that reserves headerHeight pixels above each item the callback marks as
 * a section start and draws a header view over the list. One header layout is inflated and
 * measured lazily on the first draw, then reused, with its text changed before each draw.
 * stickToTop keeps the header of an item that has scrolled partly off the top pinned at the top
 * edge.
 */
package app.ui.common

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import com.streamnxt.plus.R

class SectionHeaderDecoration(
    private val headerHeight: Int,
    private val stickToTop: Boolean,
    private val sectionCallback: SectionCallback,
    private val underlineHeader : Boolean? = false
) :
    RecyclerView.ItemDecoration() {

    /**
     * Shared by every header drawn; null until the first onDrawOver.
     */
    private var sectionHeaderView: View? = null
    private var sectionDateText: TextView? = null

    interface SectionCallback {
        fun isSectionStart(position: Int): Boolean?

        fun getSectionTitle(position: Int): CharSequence?
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Only section starts get the top gap, and a null answer counts as false. For views
        // without an adapter position, getChildAdapterPosition gives RecyclerView.NO_POSITION
        // (-1), and that value reaches the callback as is.
        if (sectionCallback.isSectionStart(position) == true) {
            outRect.top = headerHeight
        }
    }

    @SuppressLint("InflateParams")
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // Built once: measured to the parent's width minus padding and to its own requested
        // height, then laid out at 0,0 so it can be placed by translating the canvas.
        if (AppUtils.isNull(sectionHeaderView)) {
            sectionHeaderView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notification_header, parent, false)
            sectionDateText = sectionHeaderView?.findViewById<TextView>(R.id.textDate)
            sectionHeaderView?.let { header ->
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.width,
                    View.MeasureSpec.EXACTLY
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.height,
                    View.MeasureSpec.UNSPECIFIED
                )
                val childWidth = ViewGroup.getChildMeasureSpec(
                    widthSpec, parent.paddingLeft + parent.paddingRight, header?.layoutParams?.width ?: 0
                )
                val childHeight = ViewGroup.getChildMeasureSpec(
                    heightSpec, parent.paddingTop + parent.paddingBottom, header?.layoutParams?.height ?: 0
                )
                header.measure(childWidth, childHeight)
                header.layout(0, 0, header.measuredWidth, header.measuredHeight)
            }

        }
        // A header is drawn whenever a child's title differs from the last drawn non-null title or
        // the callback marks a section start, so rows inside a section get no repeated header.
        var previousHeader: CharSequence? = ""
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            val title = sectionCallback.getSectionTitle(position)
            sectionDateText?.text = title
            // With underlineHeader set, the title is centered and wrapped in a span that
            // underlines its full length.
            if(underlineHeader == true) {
                sectionDateText?.gravity = Gravity.CENTER_HORIZONTAL
                val spannableString = SpannableString(title)
                spannableString.setSpan(UnderlineSpan(),0,spannableString.length,0)
                sectionDateText?.text = spannableString


            }
            if (previousHeader != title || sectionCallback.isSectionStart(position) == true) {
                sectionHeaderView?.let { header ->
                    canvas.save()
                    val left: Int = 0
                    if (stickToTop) {
                        // Example: header height 40 and child top 25 give -15, clamped to 0, so
                        // the header stays at the top edge; without stickToTop it would draw at
                        // -15, partly off-screen.
                        val top: Int = (child.top - header.height).coerceAtLeast(0)
                        canvas.translate(left.toFloat(), top.toFloat())
                    } else {
                        val top: Int = child.top - header.height
                        canvas.translate(left.toFloat(), top.toFloat())
                    }
                    // After the translate, the header's bottom edge meets the child's top.
                    header.draw(canvas)

                    canvas.restore()
                }
                if (title != null) {
                    previousHeader = title
                }
            }
        }
    }
}
