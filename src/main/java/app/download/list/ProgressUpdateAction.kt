/*
 * Updates a row's horizontal progress bar from a position value: zero hides the bar, and any other
 * value shows it and sets progress as a share of the content's duration.
 */
package app.download.list

import android.os.Build
import android.widget.ProgressBar
import app.content.util.hide
import app.content.util.show
import app.ui.common.percentOf
import com.api.model.content.Content
import com.melvebex.vlive.android.R

class ProgressUpdateAction(
    val viewHolder: MyDownloadAdapter.DownloadViewHolder,
    val itemContent: Content) : (Long) -> Unit {
    override fun invoke(it: Long) {
        if (it == 0L)
        viewHolder.itemView.findViewById<ProgressBar>(R.id.progress_horizontal)?.hide() else {
            viewHolder.itemView.findViewById<ProgressBar>(R.id.progress_horizontal)?.apply {
                show()
                // The bar's maximum is read from resources on each call.
                max = viewHolder.itemView.context.resources.getInteger(com.streamnxt.plus.R.integer.horizontal_progress_max)
                // Animated progress needs API 24 (N); older versions set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setProgress(percentOf(itemContent.duration, it.toInt()), true)
                } else {
                    progress = percentOf(itemContent.duration, it.toInt())
                }
            }
        }

    }
}
