/*
 * Makes a bottom sheet dialog open fully expanded as soon as it is shown, rather than at its
 * collapsed peek height.
 */
package app.devices.list

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class BottomSheetShowListener(
    val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialog
        // The sheet container is found by the Material design_bottom_sheet id; if it is missing or
        // not a FrameLayout, the dialog keeps its default state.
        val bottomSheet = bottomSheetDialog.findViewById<View>(
            R.id.design_bottom_sheet
        ) as? FrameLayout

        bottomSheet?.let {
            val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
