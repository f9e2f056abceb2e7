/*
 * On swipe-to-refresh, resets the fragment's list and reloads its current page with the current
 * ticket status.
 */
package app.ticket.list2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment

class TicketRefreshListener(
    private val fragment : TicketFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {

        fragment.apply {
            fragment.resetList()
            loadPage(page, ticketStatus)

        }
    }



}
