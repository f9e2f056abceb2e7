package app.setting.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Handles dialog close actions in MobileSettingFragment.
 * 
 * Responsibilities:
 * - Dismisses bottom sheet dialogs
 */
class DialogCloseListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    /**
     * The clicked view is ignored; every click closes the sheet.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
