/*
 * A click listener that dismisses the bottom sheet dialog it was built with.
 */
package app.home.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Closes the dialog.
 */
internal class DismissDialogListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
