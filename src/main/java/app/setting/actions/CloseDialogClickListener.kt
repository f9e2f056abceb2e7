/*
 * Dismisses the given bottom sheet dialog whenever the view it is set on is clicked.
 */
package app.setting.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CloseDialogClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
