/*
 * Once its dialog is shown, finds the Material bottom sheet container and sets its behavior to
 * expanded, so the sheet opens at full height rather than at its peek height.
 */
package app.parentalcontrol.pin

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

internal class SheetExpandOnShow(private val dialog: BottomSheetDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // The lookup runs in onShow, and the as? cast gives null when the view is missing, in
        // which case nothing changes.
        val bs = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bs != null) BottomSheetBehavior.from(bs).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
