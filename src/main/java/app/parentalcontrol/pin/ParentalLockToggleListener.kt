/*
 * Handles taps on the parental lock switch. It first resets the switch to the fragment's stored
 * parentalEnabled value. Then, based on pinSet and parentalEnabled, it opens a PIN-setup dialog,
 * starts a coroutine, or opens a PIN dialog.
 */
package app.parentalcontrol.pin

import kotlinx.coroutines.launch
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.content.util.AppUtils
import androidx.lifecycle.lifecycleScope

class ParentalLockToggleListener(
    private val fragment: ParentalControlFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val parentalSwitch = fragment.requireView().findViewById<SwitchCompat>(R.id.switchparentallock)
        // The switch only changes state once the PIN flow has completed.
        parentalSwitch.isChecked = fragment.parentalEnabled
        // Because the switch was just reset, isChecked equals parentalEnabled from here on. With
        // no PIN set, the setup dialog opens whether control is on or off.
        if (!fragment.pinSet && !fragment.parentalEnabled) {
            fragment.showPinDialog(
                fragment.requireContext(),
                action = "parentalControlPinSet"
            )
        } else if (!parentalSwitch.isChecked && fragment.pinSet) {
            // Runs when a PIN is set and control is off, in the view lifecycle scope, so it is
            // cancelled if the fragment's view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch { EnableParentalControlCoroutine(fragment)() }
        } else if (!fragment.pinSet) {
            fragment.showPinDialog(
                fragment.requireContext(),
                action = "parentalControlPinSet"
            )
        } else {
            // Reached only with a PIN set and control enabled, so changeProfile is always false
            // here.
            fragment.showPinDialog(
                fragment.requireContext(),
                changeProfile = !parentalSwitch.isChecked
            )
        }
    }
}
