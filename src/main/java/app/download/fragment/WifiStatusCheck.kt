/*
 * Reports the stored Wi-Fi preference flag, read from the preferences of the download view model's
 * repository.
 */
package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class WifiStatusCheck(private val fragment: DownloadFragment) : Function0<Boolean> {

    override fun invoke(): Boolean {
        return fragment.viewModel.downloadRepo.prefManager.wifiStatus
    }
}
