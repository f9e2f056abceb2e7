/*
 * Makes a bottom sheet dialog open fully expanded when it is shown, instead of stopping at its
 * peek height.
 */
package app.profile.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetExpandListener(val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        // design_bottom_sheet is the Material container's id. The as? cast yields null if the view
        // is absent or not a FrameLayout, and the sheet then stays in its default state.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
