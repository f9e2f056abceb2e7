/*
 * Once the dialog is shown, finds its bottom sheet container and forces it into the fully expanded
 * state.
 */
package app.parentalcontrol.pin

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandBottomSheetListener(
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // If the lookup finds nothing, or finds a view that is not a FrameLayout, the safe cast
        // yields null and the sheet keeps its default state.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
