/*
 * A click listener that dismisses its bottom sheet dialog and ignores which view was clicked.
 */
package app.download.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(it: View?) { dialog.dismiss()
    }
}
