/*
 * Page-selection callback that stores the position as the fragment's page and loads that page with
 * the current ticket status, ignoring the item.
 */
package app.ticket.list2

import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment

class TicketPageListener(
    private val fragment : TicketFragment
) : Function2<Any?, Int, Unit> {

    override fun invoke(item: Any?, position: Int) {

        fragment.apply {

            page = position

            loadPage(position, ticketStatus)

        }


    }

}
