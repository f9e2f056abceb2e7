/*
 * Pushes each new list of ticket read statuses into both the open and closed ticket adapters of
 * the fragment. It refreshes only the adapters that currently hold items.
 */
package app.ticket.list2

import androidx.lifecycle.Observer
import com.api.model.ticket.TicketReadStatus
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment

class TicketListObserver(
    private val fragment : TicketFragment
) : Observer<List<TicketReadStatus>> {

    override fun onChanged(ticketReadStatusList: List<TicketReadStatus>?) {

        fragment.apply {

            openTicketAdapter.apply {
                this.readStatuses = ticketReadStatusList

                // An empty adapter is not redrawn, but it keeps the new statuses for its next data
                // change.
                if (itemCount > 0) {
                    notifyDataSetChanged()
                }
            }
            closeTicketAdapter.apply {
                this.readStatuses = ticketReadStatusList

                if (itemCount > 0) {
                    notifyDataSetChanged()
                }
            }

        }



    }

}
