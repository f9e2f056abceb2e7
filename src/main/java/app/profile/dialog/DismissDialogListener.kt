/*
 * Dismisses the bound bottom sheet dialog on any click; the clicked view is not used.
 */
package app.profile.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogListener(val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
