/*
 * Callbacks the ticket presenter drives: loading state, errors, initialisation on attach, and
 * success.
 */
package app.injection.player

import app.sdk.network.ApiError
import ui.mvp.MvpView

interface TicketSubmitView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun showError(error: ApiError)

    fun init()

    fun onSuccess()
}
