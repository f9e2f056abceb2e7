/*
 * Click handler that calls onConfirm on the DialogCallback2 listener and then dismisses the bottom
 * sheet, ignoring the nullable view.
 */
package app.ui.common

import android.view.View
import app.ui.common.DialogCallback2 as DialogActionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConfirmClickListener(val listener: DialogActionCallback, val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onConfirm()
        dialog.dismiss()
    }
}
