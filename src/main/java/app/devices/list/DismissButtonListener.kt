/*
 * Click handler that dismisses its bottom sheet dialog, whatever view was clicked.
 */
package app.devices.list

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissButtonListener(
    val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
