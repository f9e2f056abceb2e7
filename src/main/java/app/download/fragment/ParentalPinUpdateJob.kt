/*
 * Suspends while the fragment's presenter runs verifyPayment for the parentalControlPinUpdate key
 * with the flag set to true.
 */
package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class ParentalPinUpdateJob(
    private val fragment: DownloadFragment
) {
    suspend fun run() {
        fragment.presenter().verifyPayment("parentalControlPinUpdate", true)
    }
}
