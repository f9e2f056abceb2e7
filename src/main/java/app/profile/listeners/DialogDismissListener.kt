/*
 * Dismisses any Dialog passed in when the view it listens to is clicked.
 */
package app.profile.listeners

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
