/*
 * When the dialog is shown, finds its bottom sheet container view and forces that sheet into the
 * expanded state. It acts on the dialog passed in at construction and ignores the interface
 * argument.
 */
package app.home.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

internal class BottomSheetShowListener2(
    private val dialog: BottomSheetDialog,
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialog as BottomSheetDialog?

        val bottomSheetInternal =
            bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)

        // The as? cast yields null when the view is absent or not a FrameLayout, and then the
        // state is left unchanged.
        val parent = bottomSheetInternal as? FrameLayout
        if (parent != null) {
            BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
