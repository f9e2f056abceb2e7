/*
 * Declares the presenter operations for the ticket screen: paging and loading tickets, replying
 * with optional file attachments, and reading or writing stored ticket read statuses and the
 * subscriber.
 */
package app.injection.list

import ui.mvp.Presenter
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus
import java.io.File

interface TicketListContract : Presenter<TicketListView> {

    fun loadTickets(page : Int, requestStatus : String)
    fun loadTicket(requestId : String)
    fun loadTicketStatusList()
    fun sendMessage(requestId: String, message : String, files : List<File>?)
    fun getTicketStatus(requestId: String) : TicketReadStatus?
    fun insertTicketReadStatus(ticketReadStatus: TicketReadStatus)
    fun updateTicketStatus(ticketReadStatus: TicketReadStatus)
    fun getSubscriber() : Subscriber?

}
