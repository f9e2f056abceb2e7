/*
 * Click listener that dismisses the bottom sheet dialog it was built with, whichever view was
 * clicked.
 */
package app.download.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CancelDialogClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
