package app.details.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Closes the given BottomSheetDialog on any click; the clicked view is ignored.
 */
class PaymentDialogDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
