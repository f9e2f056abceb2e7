/*
 * Callback that passes a non-null ApiError to the fragment's showError and ignores null.
 */
package app.download.fragment

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class DownloadEventLambda(
    private val fragment: DownloadFragment
) : Function1<ApiError?, Unit> {
    override fun invoke(error: ApiError?) {
        error?.let(fragment::showError)
    }
}
