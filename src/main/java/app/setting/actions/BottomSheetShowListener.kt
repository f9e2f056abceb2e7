/*
 * When its bottom sheet dialog is shown, finds the Material sheet container and sets its behavior
 * to fully expanded, so the sheet opens at full height.
 */
package app.setting.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        (dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.also {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
