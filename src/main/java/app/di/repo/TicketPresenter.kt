/*
 * Presenter contract for sending a support ticket, with the outcome delivered through callbacks
 * instead of a return value.
 */
package app.di.repo

import ui.mvp.Presenter
import com.api.model.Success
import app.sdk.network.ApiError

interface TicketPresenter :Presenter<TicketView> {

        suspend fun sendTicket(subject:String, message:String, onSuccess:(Success)->Unit, onError:(ApiError)->Unit, attachmentFileName:String? =null)

}
