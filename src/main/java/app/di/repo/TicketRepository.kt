/*
 * Repository contract for submitting a ticket, cancellable through a base interface typed by its
 * presenter.
 */
package app.di.repo

import ui.mvp.Cancellable
import com.api.model.Success
import app.sdk.network.ApiError

interface TicketRepository: Cancellable<TicketPresenter> {

    suspend fun sendTicket(subject:String, message:String, onSuccess:(Success)->Unit, onError:(ApiError)->Unit, attachmentFileName:String? =null)


}
