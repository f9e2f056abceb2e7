/*
 * Callbacks the presenter uses to show progress, errors, initial setup and a completed change.
 */
package app.di.cache

import app.sdk.network.ApiError
import ui.mvp.View2

interface ChangePasswordView : View2 {

    fun showLoading()
    fun hideLoading()
    fun showError(apiError: ApiError)
    fun init()
    fun onSuccess()

}
