/*
 * Closes the given bottom sheet each time the view it is set on is clicked.
 */
package app.ui.menu

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CloseDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
