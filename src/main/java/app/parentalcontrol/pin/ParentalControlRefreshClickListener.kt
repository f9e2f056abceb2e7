/*
 * Click listener that builds a new EnablePinUpdateFlag on each click and runs it in the view
 * lifecycle scope, which cancels it when the view is destroyed.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlinx.coroutines.launch

class ParentalControlRefreshClickListener(
    val fragment: ParentalControlFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // start the coroutine in the view lifecycle scope
        fragment.viewLifecycleOwner.lifecycleScope.launch { EnablePinUpdateFlag(fragment).run() }
    }
}
