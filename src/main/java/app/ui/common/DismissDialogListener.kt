/*
 * Click listener whose only action is dismissing the bottom sheet dialog it holds.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
