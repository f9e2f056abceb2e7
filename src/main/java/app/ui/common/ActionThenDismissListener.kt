/*
 * Click handler that runs the callback's onCancel before dismissing the bottom sheet, so the
 * callback sees the dialog still open.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class ActionThenDismissListener(val listener: DialogCallback, val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onCancel()
        dialog.dismiss()
    }
}
