/*
 * Forwards a download button tap to the adapter's onDownloadClick callback, casting the tapped
 * value to ContentFilter and passing the bound content, download view and the holder's current
 * position.
 */
package app.detail.ui

import app.deeplink.filter.ContentFilter
import com.api.model.content.Content
import com.melvebex.player.exo.ui.DownloadView

internal class DownloadActionListener(
    private val adapter: TrailerAdapter, private val content: Content,
    private val downloadView: DownloadView, private val holder: TrailerAdapter.ViewHolder,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {

        //callback for download button click
        adapter.onDownloadClick?.invoke(
            it as ContentFilter, content, downloadView, holder.adapterPosition
        )
    }
}
