/*
 * View callbacks the presenter uses for setup, loading state, the resolved number and errors.
 */
package app.di.store.factory

import app.sdk.network.ApiError
import ui.mvp.View2

interface UpdateView : View2 {

    fun showCallingCode(mobile: String)

    fun showLoading()

    fun hideLoading()

    fun showError(error: ApiError)

    fun init()
}
