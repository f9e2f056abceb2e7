package app.injection.list

import app.sdk.network.ApiResult
import app.network.calls.FeedbackRepository
import com.api.db.AppDatabase
import com.api.model.Success
import com.api.model.ticket.TicketData
import com.api.model.ticket.ViewTicket
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

/**
 * Holds the latest handle for each ticket request. Callers assign these fields, and a new call
 * replaces the previous reference.
 */
class TicketRepository @Inject constructor(
        val appDatabase: AppDatabase,
        val ticketApiHandler: FeedbackRepository
        ) : BaseCancellable<TicketListContract>(), Cancellable<TicketListContract> {
    var ticketsCall: Call<ApiResult<TicketData>>? = null
    var viewTicketCall: Call<ApiResult<ViewTicket>>? = null
    var uploadCall: Call<ApiResult<Success>>? = null
    var replyCall: Call<ApiResult<Success>>? = null

    override fun cancel() {
    }

}
