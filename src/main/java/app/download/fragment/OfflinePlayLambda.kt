/*
 * Plays a completed download from the fragment's list, passing every parseable item in the
 * adapter's current list to the player along with the chosen content. The rating check decides
 * between immediate playback and the PIN dialog, and the dialog's callback plays with the same
 * list. Items in any state other than completed are ignored.
 */
package app.download.fragment

import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.AppUtils
import app.content.util.AppUtils.openPlayer
import app.ui.common.parseOfflineContent

class OfflinePlayLambda(private val fragment: DownloadFragment) : (Offline) -> Unit {
    override fun invoke(offline: Offline) {
        // 3 is the completed download state
        if (offline.downloadState == 3) {
            // Null entries and entries whose offline content does not parse are dropped, so this
            // list can be shorter than the adapter's list.
            val offlineContents =
                fragment.adapter.currentList.filterNotNull()
                    ?.mapNotNull { AppUtils.parseOfflineContent(it) }
                    ?.toCollection(ArrayList())
            val content = offline.parseOfflineContent()
            content?.let { c ->
                fragment.currentContent = c
                // The PIN is asked only for content above the profile's rating
                val playWithoutPin: Boolean? = DownloadFragment.checkContentRating(fragment, c)
                // A null rating result is treated like false and asks for the PIN.
                if (playWithoutPin == true) {
                    openPlayer(fragment.requireContext(), c, offlineContents, "Downloads")
                } else {
                    DownloadFragment.showPinDialog(
                        fragment,
                        fragment.requireContext(),
                        PlayAfterPinLambda(fragment, c, offlineContents)
                    )
                }

            }
        }
    }
}
