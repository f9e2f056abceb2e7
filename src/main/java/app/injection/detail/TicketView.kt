/*
 * Lists the screen callbacks the ticket presenter drives: progress toggling, titled errors,
 * subscriber id, initial setup, ticket content and reply confirmation.
 */
package app.injection.detail

import app.sdk.network.ApiError
import com.api.model.ticket.ViewTicket
import ui.mvp.View2

interface TicketView : View2 {
    fun showError(apiError: ApiError, title: String)
    fun showSubscriberId(subscriberID: String?)
    fun showProgress()
    fun hideProgress()
    fun init()
    fun showTicket(ticket: ViewTicket)
    fun showReplySuccess()
}
