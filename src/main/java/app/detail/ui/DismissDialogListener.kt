/*
 * A click listener that closes its dialog on any tap.
 */
package app.detail.ui

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
