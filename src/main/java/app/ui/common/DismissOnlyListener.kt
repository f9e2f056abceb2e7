/*
 * Click handler that only closes the bottom sheet and calls no callback.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissOnlyListener(val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
