/*
 * Defines the presenter contract for a ticket detail screen bound to TicketView: replying with
 * optional files, loading a ticket, downloading attachments, and reading or saving per-ticket read
 * status.
 */
package app.injection.detail

import app.sdk.network.ApiError
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.Attachment
import com.api.model.ticket.TicketReadStatus
import java.io.File
import ui.mvp.Presenter

interface TicketPresenter : Presenter<TicketView> {
    fun sendMessageWithFiles(requestId: String, message: String, fileList: List<File>?)
    fun getSubscriber(): Subscriber?
    fun saveReadStatus(ticketReadStatus: TicketReadStatus)
    fun getReadStatus(requestId: String): TicketReadStatus?
    fun updateReadStatus(ticketReadStatus: TicketReadStatus)
    fun loadTicket(requestId: String)
    /**
     * Results go to the caller's callbacks instead of only to the view.
     */
    fun downloadAttachment(
        ticketId: String?, attachmentId: String?, fileName: String?,
        success: (Attachment) -> Unit,
        error: (ApiError) -> Unit)
}
