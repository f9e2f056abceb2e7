/*
 * Dismisses the held bottom-sheet dialog on any click; the dialog must be non-null by then.
 */
package app.parentalcontrol.pin

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(private var dialog: BottomSheetDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog!!.dismiss()
    }
}
