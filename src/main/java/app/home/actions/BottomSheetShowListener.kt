/*
 * When the given bottom-sheet dialog is shown, this finds its sheet container and sets it to the
 * expanded state, so the sheet opens at full height instead of starting collapsed.
 */
package app.home.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

internal class BottomSheetShowListener(private val dialog: BottomSheetDialog) :
    DialogInterface.OnShowListener {
    @Suppress("UNUSED_PARAMETER")
    override fun onShow(dialogInterface: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = dialog
        // The as? cast gives null if the view is missing or is not a FrameLayout, and the check
        // below then leaves the sheet as it is.
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
