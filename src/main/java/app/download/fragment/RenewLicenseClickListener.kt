/*
 * Handles the OK button of the license-renewal dialog. It closes the dialog and, when a network is
 * available, shows a wait toast. It then schedules a DRM license download for the item's content,
 * tagged MANUAL_DOWNLOAD_LICENSE.
 */
package app.download.fragment

import android.view.View
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.ui.common.DrmWorkScheduler
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.showToastMessage
import app.ui.common.parseOfflineContent

class RenewLicenseClickListener(
    private val fragment: DownloadFragment,
    private val offline: Offline,
    private val view: View
) : View.OnClickListener {
    override fun onClick(it: View?) {
        // licenseDialog must be set before this click, since the non-null assertion throws
        // otherwise.
        fragment.licenseDialog!!.dismiss()
        // Without a network, the dialog still closes, but nothing is scheduled and no message is
        // shown.
        if (isNetworkConnected(fragment.requireContext())) {
            fragment.requireContext().showToastMessage(
                fragment.getString(com.streamnxt.plus.R.string.please_wait)
            )
            val offlineContent = offline.parseOfflineContent()
            offlineContent?.let { c ->
                DrmWorkScheduler.enqueueDrmLicenseDownload(
                    view.context,
                    c,
                    "MANUAL_DOWNLOAD_LICENSE"
                )
            }
        }
    }
}
