/*
 * Closes the PIN dialog, hides the status text and then asks the fragment's presenter to update
 * the PIN setting, in that order. The presenter is looked up through
 * ParentalControlFragment.presenterOf on each run.
 */
package app.parentalcontrol.pin

import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import app.content.util.hideView

class ParentalPinUpdateJob(
    private val dialog: BottomSheetDialog,
    private val statusTextView: AppCompatTextView,
    private val fragment: ParentalControlFragment
) {
    suspend fun run() {
        dialog.dismiss()
        hideView(statusTextView)
        val presenter = ParentalControlFragment.presenterOf(fragment)
        presenter.updateSetting("parentalControlPinUpdate")
    }
}
