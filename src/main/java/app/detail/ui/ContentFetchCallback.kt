package app.detail.ui

import android.view.View
import android.widget.ProgressBar
import app.ui.common.percentOf
import com.api.model.content.Content
import com.melvebex.vlive.android.R

/**
 * Receives the watched duration of the row's content and shows it as a percentage of the
 * content duration on the row's progress bar; zero watched hides the bar.
 */
internal class ContentFetchCallback(
    private val holder: TrailerAdapter.ViewHolder,
    private val content: Content
) : (Long) -> Unit {
    override fun invoke(watched: Long) {
        holder.itemView.findViewById<ProgressBar>(R.id.progressBar)?.apply {
            progress = percentOf(content.duration, watched.toInt())
            visibility = if (watched == 0L) View.GONE else View.VISIBLE
        }
    }
}
