/*
 * Forces a BottomSheetDialog to open fully expanded: registered as its show listener, it finds the
 * Material sheet container and sets its behavior to STATE_EXPANDED.
 */
package app.parentalcontrol.pin

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class BottomSheetExpander(private val bottomSheetDialog: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        // The safe cast gives null if the container is missing or not a FrameLayout, and then the
        // sheet keeps its default state.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
