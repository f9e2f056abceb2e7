/*
 * Dismisses the given bottom sheet dialog on every click of the view it listens to.
 */
package app.profile.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogCloseListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
