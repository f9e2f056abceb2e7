/*
 * Click listener that dismisses the given bottom sheet dialog, ignoring which view was clicked.
 */
package app.details.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissClick(private val dialog: BottomSheetDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
