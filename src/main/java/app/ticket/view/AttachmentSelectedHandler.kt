/*
 * When an attachment is picked, records its file URL and the document's name as pending on the
 * fragment, then asks the fragment to save that file.
 */
package app.ticket.view

import com.api.model.ticket.Attachment
import com.api.model.ticket.Document
import com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment

class AttachmentSelectedHandler(
    private val fragment: ViewTicketFragment,
    private val document: Document
) : (Attachment) -> Unit {
    override fun invoke(attachment: Attachment) {
        fragment.pendingFileContent = attachment.fileurl
        fragment.pendingFileName = document.name
        fragment.saveDecodedFile(attachment.fileurl, document.name)
    }
}
