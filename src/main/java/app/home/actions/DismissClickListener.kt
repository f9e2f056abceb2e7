/*
 * Click listener that dismisses the given dialog, whichever view is clicked.
 */
package app.home.actions

import android.app.Dialog
import android.view.View

class DismissClickListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
