/*
 * Click handler that only dismisses the dialog it was given.
 */
package pair.device

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog) :  View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
