/*
 * Callback taking a checked flag: when true it opens TrailerAdapter's quality dialog for the
 * content, using the holder's item view context and the download view.
 */
package app.detail.ui

import com.api.model.content.Content
import com.melvebex.player.exo.ui.DownloadView

class DownloadConfirmAction(
    private val adapter: TrailerAdapter,
    private val content: Content,
    private val holder: TrailerAdapter.ViewHolder,
    private val downloadView: DownloadView
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        if (checked) {
            TrailerAdapter.showQualityDialog(
                adapter,
                content,
                holder.itemView.context,
                downloadView
            )
        }
    }
}
