/*
 * Sends tickets by passing each request straight to the injected feedback handler, with subject,
 * message, callbacks and attachment name unchanged.
 */
package app.di.repo

import ui.mvp.BaseCancellable
import app.network.calls.FeedbackRepository
import com.api.model.Success
import app.sdk.network.ApiError
import javax.inject.Inject

class TicketRepositoryImpl  @Inject constructor(private val ticketApiHandler: FeedbackRepository) : BaseCancellable<TicketPresenter>(), TicketRepository {
    override suspend fun sendTicket(subject: String, message: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit, attachmentFileName: String?) {
        // Results reach the presenter only through these callbacks; nothing is returned.
        this.ticketApiHandler.submitFeedback(subject, message, onSuccess, onError,attachmentFileName)
    }

    override fun cancel() {

    }
}
