/*
 * Holds the preferences, database and API handler used for ticket submission, plus the latest
 * ticket and upload calls. The presenter stores these calls here, and cancel() aborts only the
 * pending ticket call.
 */
package app.injection.player

import app.network.calls.FeedbackRepository
import app.sdk.network.ApiResult
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Success
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class TicketRepository @Inject constructor(
    val prefManager: PrefManager,
    val appDatabase: AppDatabase,
    val ticketApiHandler: FeedbackRepository
) :
    BaseCancellable<TicketSubmitPresenter>(),
    Cancellable<TicketSubmitPresenter> {

    var ticketCall: Call<ApiResult<Success>>? = null
    var uploadCall: Call<ApiResult<Success>>? = null

    /**
     * Called from the presenter's detachView; a null ticketCall, meaning nothing has been posted
     * yet, is skipped.
     */
    override fun cancel() {
        ticketCall?.run {
            cancel()
        }

    }
}
