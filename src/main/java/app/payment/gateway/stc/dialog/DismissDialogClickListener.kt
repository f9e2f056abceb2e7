package app.payment.gateway.stc.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * An [View.OnClickListener] that dismisses the given dialog.
 */
class DismissDialogClickListener(private val dialog: BottomSheetDialog) :
    View.OnClickListener {

    /**
     * The clicked view is ignored; every bound view dismisses the same dialog.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
