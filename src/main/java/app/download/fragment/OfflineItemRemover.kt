package app.download.fragment

import android.net.Uri
import app.content.util.AppUtils
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment

/**
 * Deletes one offline item by passing it as a one-element list to deleteSelected.
 * Its download is removed first, by its stream file name, as the selection's delete removes it.
 */
class OfflineItemRemover(private val fragment: DownloadFragment) :
    Function1<Offline, Unit> {
    override fun invoke(offline: Offline) {
        AppUtils.parseOfflineContent(offline)?.contentStream?.streamfilename?.let { fragment.contentDownloadTracker?.removeDownload(Uri.parse(it)) }
        fragment.viewModel.deleteSelected(arrayListOf(offline))
    }

}
