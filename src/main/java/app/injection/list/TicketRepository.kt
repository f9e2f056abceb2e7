/*
 * Runs the ticket API calls for listing, viewing and replying to tickets, and passes results and
 * errors to the caller's callbacks. Each request it starts is kept in one of four call fields, and
 * SendTicketFiles also writes to these fields, so onDetach can cancel whatever is still held. A
 * reply with files goes through SendTicketFiles in a coroutine, while a reply without files is
 * posted directly.
 */
package app.injection.list

import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.content.util.AppUtils
import app.content.util.enqueueCall
import app.network.calls.FeedbackRepository
import com.api.db.AppDatabase
import com.api.model.Success
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketData
import com.api.model.ticket.ViewTicket
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class TicketRepository @Inject constructor(
        val appDatabase: AppDatabase,
        val ticketApiHandler: FeedbackRepository
        ) : BaseCancellable<TicketListContract>(), Cancellable<TicketListContract> {
    /**
     * Holds the latest request of each kind; a new request replaces the reference, so onDetach
     * cancels only the most recent one.
     */
    var ticketsCall: Call<ApiResult<TicketData>>? = null
    var viewTicketCall: Call<ApiResult<ViewTicket>>? = null
    var uploadCall: Call<ApiResult<Success>>? = null
    var replyCall: Call<ApiResult<Success>>? = null

    override fun cancel() {
    }

    /**
     * Cancels every call still held, so no response arrives after the presenter detaches.
     */
    fun onDetach() {
        ticketsCall?.cancel()
        viewTicketCall?.cancel()
        uploadCall?.cancel()
        replyCall?.cancel()
    }

    fun loadTicketsCall(
        page: Int,
        requestStatus: String,
        onSuccess: (List<Ticket>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // Offline, no request is made and onError gets code -1.
        if (AppUtils.isNetworkConnected(ticketApiHandler.mContext)) {
            ticketsCall = ticketApiHandler.api.getTickets(page, requestStatus).apply {
                enqueueCall({
                    // A null result or value is dropped here without calling onSuccess; only the
                    // data list of the ticket data is passed on.
                    it?.value?.let { ticketData -> onSuccess(ticketData.data) }
                }, { _, apiError ->
                    onError(apiError)
                }, onError) { errorBody ->
                    AppUtils.parseErrorResponse(ticketApiHandler.retrofit, errorBody)
                }
            }
        } else {
            onError(ApiError(code = -1, reason = "No Internet connection"))
        }
    }

    fun loadTicketCall(
        requestId: String,
        onSuccess: (ViewTicket) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // FeedbackRepository.getTicket makes the request and calls the callbacks; the returned
        // call is kept for onDetach.
        viewTicketCall = ticketApiHandler.getTicket(requestId, onSuccess, onError)
    }

    /**
     * With files, the uploads and the reply run off the main thread; without, the reply carries
     * only the message.
     */
    fun replyToTicketCall(
        requestId: String,
        message: String,
        files: List<File>?,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // The body starts with the text under "message"; SendTicketFiles adds "filename" to this
        // same object.
        val json = AppUtils.buildJsonObject(MessageJsonBuilder(message))
        // A null file list and an empty file list both take the direct path below.
        if (!files.isNullOrEmpty()) {
            // send runs inside a coroutine launched on GlobalScope, so this method does not wait
            // for the uploads or the reply.
            GlobalScope.launch {
                SendTicketFiles(files, json, this@TicketRepository, requestId, onSuccess, onError).send()
            }
        } else {
            val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            replyCall = ticketApiHandler.replyToTicket(requestId, body, SuccessHandler(onSuccess), ErrorHandler(onError))
        }
    }

}
