/*
 * Tells whether an offline item matches any item already in the download fragment's selection, by
 * comparing the objectid parsed from each side's offline content.
 */
package app.download.fragment

import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.ui.common.parseOfflineContent

class ContainsSameContentLambda(private val fragment: DownloadFragment) : (Offline) -> Boolean {
    override fun invoke(fireContent: Offline): Boolean {
        var result = false
        if (fragment.selectedItems.isNotEmpty()) {
            for (it in fragment.selectedItems) {
                // The comparison is null-safe, so if both sides fail to parse, null equals null
                // and the item counts as a match.
                if (it.parseOfflineContent()?.objectid == fireContent.parseOfflineContent()?.objectid) {
                    result = true
                    break
                }
            }

        }
        return result
    }
}
