/*
 * Relays a parameterless download tap to the adapter's onDownloadAction callback with the bound
 * content, its download view and the holder's position read at tap time.
 */
package app.detail.ui

import com.api.model.content.Content
import com.melvebex.player.exo.ui.DownloadView

internal class DownloadClickListener(
    private val adapter: TrailerAdapter, private val content: Content,
    private val downloadView: DownloadView, private val holder: TrailerAdapter.ViewHolder,
) : () -> Unit {
    override fun invoke() {

        //callback for download button click
        adapter.onDownloadAction?.invoke(content, downloadView, holder.adapterPosition)
    }
}
