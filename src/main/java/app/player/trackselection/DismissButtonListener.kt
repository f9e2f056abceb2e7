/*
 * Closes the given TrackSelectionDialog whenever the attached view is clicked.
 */
package app.player.trackselection

import android.view.View
import com.melvebex.vlive.android.ui.player.exo.TrackSelectionDialog

class DismissButtonListener(private val mDialog: TrackSelectionDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        mDialog.dismiss()
    }

}
