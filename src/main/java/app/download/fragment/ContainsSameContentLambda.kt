package app.download.fragment

import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.i_2

class ContainsSameContentLambda(private val fragment: DownloadFragment) : (Offline) -> Boolean {
    override fun invoke(fireContent: Offline): Boolean {
        var result = false
        if (fragment.selectedItems.isNotEmpty()) {
            for (it in fragment.selectedItems) {
                if (i_2.N(it)?.objectid == i_2.N(fireContent)?.objectid) {
                    result = true
                    break
                }
            }

        }
        return result
    }
}
