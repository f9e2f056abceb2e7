/*
 * Dismisses the given bottom sheet on every click of the view it is attached to.
 */
package app.ui.menu

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
