/*
 * Dismisses the create-ticket dialog on every click of the view it is set on.
 */
package app.ticket.create

import android.view.View
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketDialog

class DismissDialogClickListener(
    private val dialog: CreateTicketDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
