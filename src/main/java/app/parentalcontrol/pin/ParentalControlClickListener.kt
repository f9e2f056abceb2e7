package app.parentalcontrol.pin

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.content.util.i_2

class ParentalControlClickListener(
    val fragment: ParentalControlFragment,
) : View.OnClickListener {
    /**
     * viewLifecycleOwner is read on each click, so the launched work is cancelled when this view
     * is destroyed.
     */
    override fun onClick(v: View) {
        // start the coroutine in the view lifecycle scope
        i_2.I1(fragment.viewLifecycleOwner.lifecycleScope, null, null, PinEnableCoroutine(fragment), 3, null)
    }
}
