/*
 * Makes a bottom-sheet dialog open fully expanded when shown. It finds the sheet's internal
 * container and sets its behavior state.
 */
package app.home.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener3(
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetInternal =
            dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        // If the container is missing or is not a FrameLayout, the sheet keeps its default state.
        if (bottomSheetInternal != null) {
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
