/*
 * Walks the offline list and, for each item whose offline license key has expired and whose parsed
 * content fails handlePayloadCheck, enqueues a DRM license download.
 */
package app.download.fragment

import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.AppUtils
import app.content.util.handlePayloadCheck
import app.ui.common.getContentQuality
import app.ui.common.DrmWorkScheduler

internal suspend fun DownloadFragment.expiredLicenseRefresher(offlineList: List<Offline>) {
    for (offline in offlineList) {
        if (PlayerComponent.getInstance().isOfflineLicenseKeyExpired(offline._id)) {
            // A null parse gives false here, so the item is skipped, and only an explicit false
            // from handlePayloadCheck starts a refresh.
            val content = AppUtils.parseOfflineContent(offline)?.let {
                handlePayloadCheck(it, getContentQuality(requireActivity()), this.userAvailability) == false
            } ?: false
            if (content) {
                val offlineContent = AppUtils.parseOfflineContent(offline) ?: continue
                DrmWorkScheduler.enqueueDrmLicenseDownload(context, offlineContent, "DOWNLOAD_LICENSE")
            }
        }
    }
}
