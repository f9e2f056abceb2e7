package app.ticket.list

import android.view.View
import com.api.model.ticket.MessageData

/**
 * Click on an attachment preview. A document not yet stored locally is flagged so the adapter
 * opens it on its next bind.
 */
class DocumentClickListener(private val message: MessageData?, private val position: Int,
                                    private val adapter: MessageAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A document that is not stored locally yet is opened once it has been loaded
        if (message?.documents?.get(position)?.fileLocalPath == false) {
            message.documents?.get(position)?.isClickForOpen = true
        }
        adapter.documentClickListener?.invoke(message?.documents?.get(position), message)
    }
}
