/*
 * Forces a bottom sheet dialog to open fully expanded when it is shown, by finding the Material
 * design_bottom_sheet container and setting its behavior state.
 */
package app.download.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class BottomSheetExpandListener(
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        // If that container is missing or is not a FrameLayout, the sheet keeps its default state.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
