/*
 * Reports true while the download fragment has an active action mode.
 */
package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class HasPendingDialogLambda(private val fragment: DownloadFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        return fragment.actionMode != null
    }
}
