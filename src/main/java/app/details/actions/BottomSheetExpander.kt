/*
 * Show listener that finds the bottom sheet container inside the dialog and sets its behavior to
 * the expanded state.
 */
package app.details.actions

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

/**
 * The lookup uses the held dialog, not onShow's argument; if the view is missing or not a
 * FrameLayout, onShow does nothing.
 */
internal class BottomSheetExpander(
    private val dialog: BottomSheetDialog,
) : DialogInterface.OnShowListener {
    // Opens the sheet fully as soon as the dialog appears
    override fun onShow(dialogI: DialogInterface) =
        (dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)
            ?.let { BottomSheetBehavior.from(it) }
            ?.setState(BottomSheetBehavior.STATE_EXPANDED)
            ?: Unit
}
