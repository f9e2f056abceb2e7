/*
 * Click listener that dismisses the given Dialog on any click, ignoring the clicked view.
 */
package app.details.actions

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
