/*
 * When the dialog is shown, switches the sheet container found by design_bottom_sheet to the
 * expanded state, so the sheet opens at full height rather than its collapsed peek height.
 */
package app.ui.details.list.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class DialogSheetShowListener(private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // If the lookup fails, as? yields null and the sheet keeps its default state.
        val bottomSheet = this.dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }
}
