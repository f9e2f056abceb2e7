/*
 * Dismisses the bottom sheet dialog given at construction each time its view is clicked.
 */
package app.payment.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogListener constructor(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
