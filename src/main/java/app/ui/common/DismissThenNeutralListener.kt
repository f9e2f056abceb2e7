/*
 * Click handler that dismisses the bottom sheet and then reports a delete choice through
 * onDeleteClick.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissThenNeutralListener(val dialog: BottomSheetDialog, val listener: ImagePickerListener) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener.onDeleteClick()
    }
}
