package app.download.fragment

import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment

/**
 * Deletes one offline item by passing it as a one-element list to deleteSelected.
 */
class OfflineItemRemover(private val fragment: DownloadFragment) :
    Function1<Offline, Unit> {
    override fun invoke(offline: Offline) {
        fragment.viewModel.deleteSelected(arrayListOf(offline))
    }

}
