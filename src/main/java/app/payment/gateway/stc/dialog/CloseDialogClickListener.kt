package app.payment.gateway.stc.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * An [View.OnClickListener] that dismisses the given dialog.
 */
class CloseDialogClickListener(private val dialog: BottomSheetDialog) :
    View.OnClickListener {

    /**
     * Same behavior as DismissDialogClickListener; the clicked view is not used.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
