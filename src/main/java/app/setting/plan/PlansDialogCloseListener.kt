/*
 * Click listener that dismisses the bottom sheet it was built with, ignoring the clicked view.
 */
package app.setting.plan

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class PlansDialogCloseListener(val sheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        sheetDialog.dismiss()
    }
}
