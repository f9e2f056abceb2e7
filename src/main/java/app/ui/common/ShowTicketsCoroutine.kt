/*
 * Clears the back stack and then commits a new TicketFragment into the main container through
 * FragmentNavigator.
 */
package app.ui.common

import androidx.fragment.app.FragmentManager
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment
import com.streamnxt.plus.R

suspend fun showTickets(fragmentManager: FragmentManager) {
    val ticketFragment = TicketFragment()
    // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry; the pop is queued and
    // runs before the commit queued after it.
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    FragmentNavigator.commitFragment(fragmentManager, R.id.mainContainer, ticketFragment, true, true)
}
