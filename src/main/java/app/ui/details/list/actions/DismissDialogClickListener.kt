/*
 * On any click of the view it is attached to, it dismisses the bottom sheet dialog given at
 * construction.
 */
package app.ui.details.list.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
