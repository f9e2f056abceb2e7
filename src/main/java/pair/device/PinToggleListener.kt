/*
 * Switches the fragment between its two pairing layouts on click, treating the new PIN group's
 * visibility as the current state.
 */
package pair.device

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile
import app.content.util.hideView

class PinToggleListener(private val fragment:PairDeviceFragmentMobile) :  View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.requireView().findViewById<Group>(R.id.new_pair_pin).visibility == View.VISIBLE) {
            // Leaving the new layout also hides the toggle text, and nothing here shows it again.
            fragment.newDesignToggle(false)
            hideView(fragment.requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew))
        } else {
            fragment.newDesignToggle(true)
        }
    }
}
