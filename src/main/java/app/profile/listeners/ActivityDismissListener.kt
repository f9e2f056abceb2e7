/*
 * Dismisses the bottom sheet dialog it holds each time the attached view is clicked.
 */
package app.profile.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class ActivityDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
