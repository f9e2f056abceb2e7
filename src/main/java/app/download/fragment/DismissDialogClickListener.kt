/*
 * Closes the given bottom sheet dialog whenever the view it is attached to is clicked.
 */
package app.download.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
