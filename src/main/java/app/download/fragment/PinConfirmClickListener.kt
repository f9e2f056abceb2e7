/*
 * Dismisses the PIN bottom sheet and then reports success by calling the callback with true, and
 * it never passes false.
 */
package app.download.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class PinConfirmClickListener(
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        pinVerified(true)
    }
}
