package app.di.repo2

import app.sdk.network.ApiError
import ui.mvp.View2

/**
 * View for logout
 *
 */
interface LogoutView : View2 {

    /**
     * Show progress
     *
     */
    fun showProgress()

    /**
     * Hide progress
     *
     */
    fun hideProgress()

    /**
     * Show error
     *
     * @param error Error details
     */
    fun showError(error: ApiError)

    /**
     * Callback for success case of logout
     *
     */
    fun onSuccess()

}
