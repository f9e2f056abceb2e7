/*
 * Click listener that dismisses the captured bottom sheet on any click, ignoring which view fired.
 */
package app.profile.switcher

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
