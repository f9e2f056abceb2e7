/*
 * Forces the dialog's sheet to open fully expanded when it is shown, through the
 * BottomSheetBehavior of its design_bottom_sheet container.
 */
package app.ui.details.list.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class BottomSheetShowListener(private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // Reads the dialog given to the constructor, not the argument; if the view is missing or
        // is not a FrameLayout, nothing changes.
        val bottomSheet = this.dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }
}
