/*
 * Dismisses the quality dialog on click without saving any selection.
 */
package app.setting.quality

import android.view.View
import com.melvebex.vlive.android.ui.setting.quality.QualityDialog

class QualityCancelListener constructor(private val dialog: QualityDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
