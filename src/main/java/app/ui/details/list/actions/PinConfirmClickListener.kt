/*
 * Dismisses the dialog first and then reports true through pinVerified, so the callback runs after
 * the sheet has closed.
 */
package app.ui.details.list.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Click listener for PIN confirmation.
 */
class PinConfirmClickListener(
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        pinVerified(true)
    }
}
