/*
 * On any click, this launches the fragment's suspending savePinSuspend on the view lifecycle
 * scope, so the work is cancelled once the fragment's view is destroyed.
 */
package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

class HomeFragmentLaunchClick(private val fragment: HomeFragment) : View.OnClickListener {
    @Suppress("UNUSED_PARAMETER")
    override fun onClick(view: View?) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.savePinSuspend()
        }
    }
}
