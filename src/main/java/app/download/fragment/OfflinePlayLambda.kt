package app.download.fragment

import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.i_2
import d.media.app.android.util.CommonAppUtils

class OfflinePlayLambda(private val fragment: DownloadFragment) : (Offline) -> Unit {
    override fun invoke(offline: Offline) {
        // 3 is the completed download state
        if (offline.downloadState == 3) {
            val offlineContents =
                fragment.binding.adapter.items?.filterNotNull()
                    ?.mapNotNull { CommonAppUtils.parseOfflineContent(it) }
                    ?.toCollection(ArrayList())
            val content = i_2.N(offline)
            content?.let { c ->
                fragment.setCurrentContent(c)
                // Pin check is bypassed, playback starts directly
                val playWithoutPin: Boolean? = true
                if (playWithoutPin == true) {
                    i_2.z(fragment.requireContext(), c, offlineContents, "Downloads", null, 16)
                } else {
                    fragment.showPinDialog(
                        fragment.requireContext(),
                        PlayAfterPinLambda(fragment, c, offlineContents)
                    )
                }

            }
        }
    }
}
