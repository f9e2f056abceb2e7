/*
 * Makes a bottom sheet dialog change its state once it appears. When the dialog is shown, it finds
 * the sheet's container view through the dialog given at construction, not the callback argument.
 * It then sets that view's bottom sheet behavior to state 3.
 */
package app.ui.details.list.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class BottomSheetExpandListener(
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val bottomSheet = this.dialog.findViewById<View>(R.id.design_bottom_sheet)
        (bottomSheet as? FrameLayout)?.let {
            BottomSheetBehavior.from(it).setState(3)
        }
    }
}
