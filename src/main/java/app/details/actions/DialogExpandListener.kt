/*
 * When the bottom sheet dialog is shown, finds its design_bottom_sheet container and sets that
 * sheet's behavior to expanded; nothing happens if the view is missing or is not a FrameLayout.
 */
package app.details.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

class DialogExpandListener(private val dialog: BottomSheetDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        (dialog.findViewById<View>(
            R.id.design_bottom_sheet
        ) as? FrameLayout)?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
