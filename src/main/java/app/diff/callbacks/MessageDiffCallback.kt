/*
 * Lets DiffUtil pair MessageData entries by messageId and rebind a pair only when the two objects
 * are not equal.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.ticket.MessageData

class MessageDiffCallback: DiffUtil.ItemCallback<MessageData>() {
    override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
        return oldItem.messageId == newItem.messageId
    }

    override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
        return oldItem == newItem
    }
}
