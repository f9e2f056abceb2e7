package app.download.fragment

import android.view.View
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.i_2
import app.ui.common.DrmWorkScheduler

class RenewLicenseClickListener(
    private val fragment: DownloadFragment,
    private val offline: Offline,
    private val view: View
) : View.OnClickListener {
    override fun onClick(it: View?) {
        fragment.licenseDialog!!.dismiss()
        if (i_2.A1(fragment.requireContext())) {
            i_2.p3(
                fragment.requireContext(),
                fragment.getString(com.streamnxt.plus.R.string.please_wait)
            )
            val offlineContent = i_2.N(offline)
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
