/*
 * Saves the dialog's chosen quality through its presenter and closes the dialog, or shows an error
 * toast when nothing is chosen.
 */
package app.setting.quality

import android.view.View
import com.melvebex.vlive.android.ui.setting.quality.QualityDialog
import com.streamnxt.plus.R
import app.content.util.showToastMessage

class QualityConfirmClickListener constructor(private val dialog: QualityDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selectedQuality = dialog.selectedQuality
        // With no selection the dialog stays open, and the toast is skipped if the dialog has no
        // context.
        if (selectedQuality == null) {
            dialog.context?.let {
                showToastMessage(it, dialog.getString(R.string.error_select_quality))
            }
        } else {
            dialog.presenter().selectQuality(selectedQuality.toInt())
            // Dismiss comes after the save, so the dialog closes only once the value has been
            // handed to the presenter.
            dialog.dismiss()
        }
    }

}
