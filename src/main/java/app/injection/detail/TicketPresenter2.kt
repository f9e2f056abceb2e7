package app.injection.detail

import app.sdk.network.ApiResult
import app.network.calls.FeedbackRepository
import com.api.db.AppDatabase
import com.api.model.Success
import com.api.model.ticket.ViewTicket
import javax.inject.Inject
import l.b_2
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

/**
 * Holds one pending call per request kind (view, cancel and report a ticket); each field starts as
 * null.
 */
class TicketPresenter2 @Inject constructor(private val database: AppDatabase, private val ticketApiHandler: FeedbackRepository) : BaseCancellable<TicketPresenter>(), Cancellable {

    private var viewTicketCall: b_2<ApiResult<ViewTicket>>? = null
    private var cancelTicketCall: b_2<ApiResult<Success>>? = null
    private var reportTicketCall: b_2<ApiResult<Success>>? = null

    override fun cancel() {
    }
}
