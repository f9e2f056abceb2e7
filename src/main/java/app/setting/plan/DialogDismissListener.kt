/*
 * Click listener that only dismisses its bottom sheet, whatever view was clicked.
 */
package app.setting.plan

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(val sheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        sheetDialog.dismiss()
    }
}
