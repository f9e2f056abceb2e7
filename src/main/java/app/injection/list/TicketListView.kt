/*
 * Declares the callbacks the presenter drives on the ticket screen: list and detail results,
 * errors tagged with their source, the subscriber id, a live list of read statuses and a loading
 * indicator.
 */
package app.injection.list

import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import ui.mvp.View2
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketReadStatus
import com.api.model.ticket.ViewTicket

interface TicketListView : View2 {

    fun showError(error: ApiError, requestFrom : String)
    fun showTickets(tickets : List<Ticket>)
    fun init()
    fun showTicket(viewTicket: ViewTicket)
    fun showSubscriberId(subscriberId : String)
    fun observeTicketStatusList(ticketReadStatusList: LiveData<List<TicketReadStatus>>)
    fun showMessageSent()
    fun showLoading()
    fun hideLoading()

}
