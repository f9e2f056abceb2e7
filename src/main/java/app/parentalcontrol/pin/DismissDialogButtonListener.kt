/*
 * Click listener that dismisses the given bottom sheet dialog on every click, whichever view was
 * clicked.
 */
package app.parentalcontrol.pin

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogButtonListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
