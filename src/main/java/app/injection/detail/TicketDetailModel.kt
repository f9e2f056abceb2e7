/*
 * Holds an injected AppDatabase and FeedbackRepository alongside nullable Retrofit call slots for
 * viewing, cancelling and reporting a ticket, and is typed to a TicketPresenter through
 * BaseCancellable.
 */
package app.injection.detail

import app.sdk.network.ApiResult
import app.network.calls.FeedbackRepository
import com.api.db.AppDatabase
import com.api.model.Success
import com.api.model.ticket.ViewTicket
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class TicketDetailModel @Inject constructor(internal val database: AppDatabase, internal val ticketApiHandler: FeedbackRepository) : BaseCancellable<TicketPresenter>(), Cancellable<TicketPresenter> {

    /**
     * Each slot stays null until a request is assigned; the view call carries a ViewTicket body,
     * the other two a Success body.
     */
    internal var viewTicketCall: Call<ApiResult<ViewTicket>>? = null
    internal var cancelTicketCall: Call<ApiResult<Success>>? = null
    internal var reportTicketCall: Call<ApiResult<Success>>? = null

    override fun cancel() {
    }
}
