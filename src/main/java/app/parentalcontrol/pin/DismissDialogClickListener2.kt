/*
 * A click listener that closes the bottom sheet dialog it was built with, whichever view it is
 * attached to.
 */
package app.parentalcontrol.pin

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DismissDialogClickListener2(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
