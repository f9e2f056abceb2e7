/*
 * Click listener that only dismisses the bottom sheet dialog it was given.
 */
package app.download.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
