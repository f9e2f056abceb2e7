/*
 * Listens for its dialog being shown, then forces the Material bottom sheet fully open instead of
 * leaving it at its collapsed peek height.
 */
package app.parentalcontrol.pin

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

internal class BottomSheetExpander2(private val dialog: BottomSheetDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // The as? cast gives null when the view is absent or is not a FrameLayout, and then
        // nothing happens.
        val bs = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bs != null) BottomSheetBehavior.from(bs).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
