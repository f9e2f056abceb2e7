/*
 * Cancels the held dialog on each click of the view it is attached to.
 */
package app.profile.listeners

import android.app.Dialog
import android.view.View

class DialogCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
