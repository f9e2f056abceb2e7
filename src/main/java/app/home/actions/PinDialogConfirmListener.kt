package app.home.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Dismisses the PIN dialog and reports that the PIN was accepted.
 */
internal class PinDialogConfirmListener(
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed before the callback runs. The callback always gets true.
        dialog.dismiss()
        pinVerified.invoke(true)
    }
}
