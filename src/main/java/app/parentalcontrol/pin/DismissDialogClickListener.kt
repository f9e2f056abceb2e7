/*
 * Dismisses the bottom sheet dialog it holds whenever the view it is attached to is clicked.
 */
package app.parentalcontrol.pin

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
