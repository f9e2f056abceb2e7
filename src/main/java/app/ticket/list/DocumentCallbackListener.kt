/*
 * Forwards a click on a message's attachment at a fixed index to the adapter's document callback,
 * passing that document and its message.
 */
package app.ticket.list

import android.view.View
import com.api.model.ticket.MessageData

class DocumentCallbackListener(private val adapter: MessageAdapter,
                                       private val message: MessageData?, private val position: Int) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    adapter.documentClickListener?.invoke(message?.documents?.get(position), message)
  }
}
