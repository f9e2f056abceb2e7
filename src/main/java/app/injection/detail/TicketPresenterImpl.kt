/*
 * Implements the ticket presenter by sending each request through the repository's ticket API
 * handler or local database, then reporting progress, results and errors to the attached view.
 * Every view call is a safe call, so after detachView nulls the view, late callbacks change
 * nothing on screen. Replies with files upload each file first, and the reply is sent only when no
 * upload has reported an error.
 */
package app.injection.detail

import app.sdk.network.ApiError
import app.content.util.enqueueCall
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.isNull
import app.content.util.AppUtils.buildJsonArray
import app.content.util.AppUtils.buildJsonObject
import app.network.calls.ApiErrorNotifier
import app.network.calls.AttachmentCallback
import app.network.calls.RetrofitCallMapper
import com.api.model.Success
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.Attachment
import com.api.model.ticket.TicketReadStatus
import com.api.model.ticket.ViewTicket
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import ui.mvp.BasePresenter

class TicketPresenterImpl @Inject constructor(private val repository: TicketDetailModel) :
    BasePresenter<TicketView>(), TicketPresenter {

    /**
     * Sends the database subscriber id, which may be null, to the view before calling init(), so
     * showSubscriberId always runs first.
     */
    override fun attachView(view: TicketView) {
        super.attachView(view)
        this.view?.showSubscriberId(repository.database.getSubscriber()?.subscriberId)
        this.view?.init()
    }

    override fun detachView() {
        view = null
    }

    override fun sendMessageWithFiles(requestId: String, message: String, fileList: List<File>?) {
        view?.showProgress()
        val handleSuccess: (Success) -> Unit = {
            view?.showReplySuccess()
            view?.hideProgress()
        }
        // Failure is posted to the main dispatcher because it can be called from the GlobalScope
        // coroutine below, where view updates would otherwise run off the main thread; success is
        // not posted.
        val handleFailure: (ApiError) -> Unit = { apiError ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideProgress()
                view?.showError(apiError, "Ticket")
            }
        }

        // The body starts as {"message": message}. For example, two successful uploads returning a
        // and b turn it into {"message": ..., "filename": [a, b]}, while a null or empty list
        // leaves it message-only.
        val messageJson = buildJsonObject {
            put("message", message)
        }

        if (!fileList.isNullOrEmpty()) {
            GlobalScope.launch {
                val fileNameJSON = buildJsonArray {}
                var fileUploadError: ApiError? = null
                for (file in fileList) {
                    // Each upload replaces cancelTicketCall, so it ends up holding the last file's
                    // call; a success appends the returned value, and a failure keeps the latest
                    // error.
                    repository.cancelTicketCall = repository.ticketApiHandler.uploadImage(file, {

                        fileNameJSON.put(it.value)


                    }
                    ) {
                        fileUploadError = it
                    }
                }

                // A recorded upload error skips the reply and goes to handleFailure instead.
                if (fileUploadError.isNull()) {

                    messageJson.put("filename", fileNameJSON)

                    val jsonObject =
                        messageJson.toString()

                    val body = jsonObject.toRequestBody("application/json".toMediaTypeOrNull())

                    repository.reportTicketCall = repository.ticketApiHandler.replyToTicket(requestId, body, {
                        handleSuccess(it)
                    }) {
                        handleFailure(it)
                    }
                } else fileUploadError?.let { error ->
                    handleFailure(error)
                }
            }

        } else {
            val jsonObject = messageJson.toString()


            val body =
                jsonObject.toRequestBody("application/json".toMediaTypeOrNull())
            repository.reportTicketCall = repository.ticketApiHandler.replyToTicket(requestId, body, {
                handleSuccess(it)
            }) { apiError ->
                handleFailure(apiError)
            }
        }
    }

    override fun getSubscriber(): Subscriber? = repository.database.getSubscriber()

    /**
     * The read-status methods delegate straight to the database: insert, lookup by request id, and
     * update.
     */
    override fun saveReadStatus(ticketReadStatus: TicketReadStatus) =
        repository.database.insertTicketReadStatus(ticketReadStatus)

    override fun getReadStatus(requestId: String): TicketReadStatus? =
        repository.database.getParticularTicketStatus(requestId)

    override fun updateReadStatus(ticketReadStatus: TicketReadStatus) =
        repository.database.updateTicket(ticketReadStatus)

    override fun loadTicket(requestId: String) {
        view?.showProgress()
        val onSuccess: (ViewTicket) -> Unit = {
            view?.showTicket(it)
            view?.hideProgress()
        }
        val onError: (ApiError) -> Unit = { apiError ->
            view?.hideProgress()
            view?.showError(apiError, "Ticket")
        }

        // The call is kept in repository.viewTicketCall. Success shows the ticket before hiding
        // progress; failure hides progress, then shows the error titled "Ticket".
        repository.viewTicketCall = repository.ticketApiHandler.getTicket(requestId, {
            onSuccess(it)
        }) { apiError ->
            onError(apiError)
        }
    }

    /**
     * Unlike the other requests, a successful result goes to the caller's callback once progress
     * is hidden, while errors are shown on the view.
     */
    override fun downloadAttachment(
        ticketId: String?,
        attachmentId: String?,
        fileName: String?,
        success: (Attachment) -> Unit,
        error: (ApiError) -> Unit
    ) {
        view?.showProgress()
        val onSuccess: (Attachment) -> Unit = {
            view?.hideProgress()
            success(it)
        }
        val onError: (ApiError) -> Unit = { apiError ->
            view?.hideProgress()
            view?.showError(apiError, "Ticket")
        }

        val apiHandler = repository.ticketApiHandler
        // Without a connection the request is not sent at all
        if (!isNetworkConnected(apiHandler.mContext)) {
            onError(ApiError(-1, "No Internet connection"))
        } else {
            // enqueueCall gets the body wrapped by AttachmentCallback(onSuccess), error reporting
            // through ApiErrorNotifier(onError) and onError, and a mapper that turns its input
            // into an ApiError? via RetrofitCallMapper(apiHandler).
            apiHandler.api.getTicketAttachment(ticketId, attachmentId, fileName).enqueueCall(
                { it?.let(AttachmentCallback(onSuccess)) },
                ApiErrorNotifier(onError),
                onError,
                { it?.let(RetrofitCallMapper(apiHandler)) as ApiError? }
            )
        }
    }
}
