/*
 * Callback that sends any API error to the home fragment's load-error display, always with code
 * -1.
 */
package app.home.actions

import app.sdk.network.ApiError
import com.melvebex.vlive.android.ui.main.home.HomeFragment

class ErrorDisplayCallback(
    private val fragment: HomeFragment
) : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
        fragment.showLoadError(apiError, -1)
    }
}
