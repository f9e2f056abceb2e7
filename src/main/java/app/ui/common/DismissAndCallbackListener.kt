/*
 * Click listener that dismisses the bottom sheet first and only then calls onConfirm on the
 * callback.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissAndCallbackListener(
    private val dialog: BottomSheetDialog,
    private val listener: DialogCallback
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
        listener.onConfirm()
    }
}
