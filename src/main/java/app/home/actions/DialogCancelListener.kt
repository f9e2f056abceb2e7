/*
 * Cancels the held dialog on any click, which runs its cancel listener.
 */
package app.home.actions

import android.app.Dialog
import android.view.View

class DialogCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }

}
