/*
 * Once the dialog appears, its bottom sheet is switched to the expanded state so that all of its
 * content is visible.
 */
package app.download.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandBottomSheetOnShow(private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // The sheet view only exists after show; a missing view or one that is not a FrameLayout
        // skips the expansion.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let {
            BottomSheetBehavior.from(it)
                .setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
