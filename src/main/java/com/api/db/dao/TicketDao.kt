package com.api.db.dao

import androidx.lifecycle.LiveData
import com.api.model.ticket.TicketReadStatus

/**
 * DAO Class for Ticket
 */
abstract class TicketDao {

    abstract fun insert(ticketReadStatus: TicketReadStatus)

    abstract fun updateTicket(ticketReadStatus: TicketReadStatus)

    /**
     *  to listen to the ticket which is available to show on the view
     **/
    abstract fun availableTicketList(): LiveData<List<TicketReadStatus>>

    /**
     *  to get the read status of a particular ticket by its request id
     **/
    abstract fun getParticularTicketStatus(requestId: String?): TicketReadStatus?


}
