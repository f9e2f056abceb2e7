/*
 * Opens the ticket view screen for one request id, passed as the fragment's "requestId" argument.
 */
package app.ui.common

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment
import com.streamnxt.plus.R

class ViewTicketOpener(
    private val fragmentManager: FragmentManager,
    private val requestId: String
) {

    fun open() {
        val viewTicketFragment = ViewTicketFragment().apply {
            arguments = Bundle().apply {
                putString("requestId", requestId)
            }
        }
        // Added over the current screen in the main container with a back stack entry, so going
        // back removes it and shows the caller again.
        FragmentNavigator.commitFragment(fragmentManager, R.id.mainContainer, viewTicketFragment, true, true)
    }
}
