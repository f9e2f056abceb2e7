/*
 * Click listener for a PIN confirm action that closes the dialog, then reports true to the
 * callback.
 */
package app.details.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class PinDialogConfirmListener(
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit,
) : View.OnClickListener{
    override fun onClick(v: View) {
        dialog.dismiss()
        pinVerified(true)
    }
}
