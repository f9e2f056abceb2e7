/*
 * Click listener that closes the given read-more dialog, whichever view was clicked.
 */
package app.details.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.details.ReadMoreDialog

class ReadMoreDismissListener(val dialog: ReadMoreDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
