/*
 * Marks the clicked row as selected in the ticket list adapter, redraws the whole list, and passes
 * a non-null ticket to its item callback.
 */
package app.ticket.list

import android.view.View
import com.api.model.ticket.Ticket

class TicketClickListener(
    private val adapter: TicketListAdapter,
    private val position: Int,
    private val ticket: Ticket?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        ticket?.let { adapter.onItemClickListener?.invoke(it) }
    }
}
