/*
 * Keeps the parental lock switch matched to the fragment's parentalEnabled flag and shows or hides
 * the profile section to match.
 */
package app.parentalcontrol.pin

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class ParentalSwitchListener(private val fragment: ParentalControlFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The switch is set from parentalEnabled rather than the new checked value, so toggling
        // alone does not change the shown state.
        fragment.requireView().findViewById<SwitchCompat>(R.id.switchparentallock).isChecked = fragment.parentalEnabled

        if (fragment.parentalEnabled) {
            // The profile list is shown only when the section is not already visible.
            if (fragment.requireView().findViewById<View>(R.id.parentalprofile).visibility != View.VISIBLE) {
                fragment.showProfileList()
            }
        } else {
            fragment.requireView().findViewById<View>(R.id.parentalprofile).visibility = View.GONE
        }
    }
}
