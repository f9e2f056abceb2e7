/*
 * Closes the given bottom sheet dialog when the view it is attached to is tapped.
 */
package app.ui.details.list.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
