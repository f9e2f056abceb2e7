package app.setting.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Handles dialog dismiss actions for bottom sheet dialogs.
 * 
 * Responsibilities:
 * - Dismisses BottomSheetDialog when triggered
 */
class DismissDialogListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    /**
     * The clicked view is ignored; any view given this listener just closes the sheet.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
