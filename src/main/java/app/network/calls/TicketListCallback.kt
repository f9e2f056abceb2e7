/*
 * Forwards the ticket list from an ApiResult holding TicketData; a null value skips the callback
 * entirely.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketData

class TicketListCallback(private val callback: (List<Ticket>) -> Unit) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        (result.value as TicketData?)?.let {
            callback(it.data)
        }
    }
}
