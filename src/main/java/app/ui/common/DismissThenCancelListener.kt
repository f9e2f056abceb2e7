/*
 * Click handler that dismisses the bottom sheet first and then calls onCancel on the
 * DialogCallback2 listener, reversing the confirm handler's order.
 */
package app.ui.common

import android.view.View
import app.ui.common.DialogCallback2 as DialogActionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissThenCancelListener(val dialog: BottomSheetDialog, val listener: DialogActionCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener.onCancel()
    }
}
