/*
 * Screen contract the OTP presenter drives: loading state, errors, initialization and success.
 */
package app.login.reset.provider

import app.sdk.network.ApiError
import ui.mvp.View2

interface ForgotPasswordView : View2 {

    fun showLoading()

    fun hideLoading()

    fun showError(error : ApiError)

    fun init()

    fun onSuccess()
}
