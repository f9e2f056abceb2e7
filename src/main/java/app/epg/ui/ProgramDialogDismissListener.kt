/*
 * Click listener that closes the given ProgramSelectionDialog by calling dismiss, whichever view
 * was clicked.
 */
package app.epg.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.epgprogram.ProgramSelectionDialog

class ProgramDialogDismissListener(val dialog: ProgramSelectionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
