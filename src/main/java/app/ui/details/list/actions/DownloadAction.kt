/*
 * Asks the given DetailListFragment to perform the DOWNLOAD content action whenever run is called.
 */
package app.ui.details.list.actions

import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

internal class DownloadAction(private val detailListFragmentRef : DetailListFragment) {
    fun run() {
        detailListFragmentRef.performAction(ContentActionType.DOWNLOAD)
    }
}
