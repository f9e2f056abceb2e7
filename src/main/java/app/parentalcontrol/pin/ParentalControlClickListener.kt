/*
 * Click listener that runs pinEnableCoroutine for the fragment in its view lifecycle scope, so the
 * work is cancelled when the fragment's view is destroyed.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlinx.coroutines.launch

class ParentalControlClickListener(
    val fragment: ParentalControlFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // start the coroutine in the view lifecycle scope
        fragment.viewLifecycleOwner.lifecycleScope.launch { pinEnableCoroutine(fragment) }
    }
}
