package app.parentalcontrol.pin

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.content.util.i_2

class ParentalControlRefreshClickListener(
    val fragment: ParentalControlFragment,
) : View.OnClickListener {
    /**
     * Launches EnablePinUpdateFlag in the view's scope, so it is cancelled when the view is
     * destroyed.
     */
    override fun onClick(v: View) {
        // start the coroutine in the view lifecycle scope
        i_2.I1(fragment.viewLifecycleOwner.lifecycleScope, null, null, EnablePinUpdateFlag(fragment), 3, null)
    }
}
