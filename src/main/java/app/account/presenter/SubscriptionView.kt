/*
 * Lists the screen callbacks the subscription presenter drives: one-time setup, a loading
 * indicator, and success or error results.
 */
package app.account.presenter

import app.sdk.network.ApiError
import com.api.model.Success
import ui.mvp.View2

interface SubscriptionView : View2 {
    fun init()
    fun showLoading()
    fun hideLoading()
    fun showSuccess(success: Success, message: String)
    fun showError(error: ApiError)
}
