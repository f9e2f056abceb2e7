/*
 * Click listener that dismisses the bottom-sheet dialog it was built with, whichever view was
 * clicked.
 */
package app.home.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DialogDismissClick(private val dialog: BottomSheetDialog) : View.OnClickListener {
    @Suppress("UNUSED_PARAMETER")
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
