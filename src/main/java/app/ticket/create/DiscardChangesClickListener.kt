/*
 * Dismisses a dialog and, only when isConfirmed is true, leaves the create-ticket screen by
 * marking the fragment's result status, ending its action mode and popping the back stack.
 */
package app.ticket.create

import android.app.Dialog
import android.view.View
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiscardChangesClickListener(
    private val dialog: Dialog,
    private val isConfirmed: Boolean?,
    private val fragment: CreateTicketFragment,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        // Null or false stops after the dismissal.
        if (isConfirmed == true) {
            fragment.resultStatus = -1
            fragment.actionMode?.finish()
            fragment.actionMode = null
            // Throws unless the anchor view's context is a MainActivity.
            val fragmentManager = (anchorView.context as MainActivity).supportFragmentManager
            CoroutineScope(Dispatchers.Main).launch {
                fragmentManager.popBackStack()
            }
        }
    }
}
