package app.parentalcontrol.pin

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
        // No PIN and the lock off: a PIN must be set first.
        if (!fragment.pinSet && !fragment.parentalEnabled) {
            ParentalControlFragment.showPinDialog(
                fragment,
                fragment.context,
                action = "parentalControlPinSet"
            )
        } else if (!parentalSwitch.isChecked && fragment.pinSet) {
            // Lock off with a PIN set: enabling runs in the view lifecycle scope without a PIN
            // prompt.
            AppUtils.startCoroutine(
                fragment.viewLifecycleOwner.lifecycleScope,
                EnableParentalControlCoroutine(fragment)
            )
        } else if (!fragment.pinSet) {
            // Reached only when the lock is on but no PIN exists.
            ParentalControlFragment.showPinDialog(
                fragment,
                fragment.context,
                action = "parentalControlPinSet"
            )
        } else {
            // Lock on with a PIN, so enableLock is always false here.
            ParentalControlFragment.showPinDialog(
                fragment,
                fragment.requireContext(),
                enableLock = !parentalSwitch.isChecked
            )
        }
    }
}
