/*
 * Click handler that dismisses the BottomSheetDialog it was built with, whatever view was clicked.
 */
package app.profile.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
