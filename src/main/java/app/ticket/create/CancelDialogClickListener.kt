/*
 * Cancels the held dialog on every click of its view.
 */
package app.ticket.create

import android.app.Dialog
import android.view.View

class CancelDialogClickListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}
