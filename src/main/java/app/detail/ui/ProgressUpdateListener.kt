/*
 * Updates a ContentAdapter card's progress bar from a reported watched value, showing the bar at
 * that value's percentage of the content's duration and hiding it again when the value is 0.
 */
package app.detail.ui

import android.view.View
import app.ui.common.percentOf
import com.api.model.content.Content
import kotlinx.android.synthetic.main.item_content.view.*

internal class ProgressUpdateListener(
    private val holder: ContentAdapter.ContentViewHolder,
    private val content: Content
) : (Long) -> Unit {
    override fun invoke(it: Long) {

        //to get the progress update
        holder.itemView.progressBar?.apply {

            progress = percentOf(content.duration, it.toInt())
            visibility = View.VISIBLE
        }
        if (it == 0L)
            holder.itemView.progressBar?.visibility = View.GONE
    }
}
