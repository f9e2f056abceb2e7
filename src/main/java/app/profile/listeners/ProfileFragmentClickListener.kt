/*
 * On click, starts verifyContactCoroutine in the fragment's view lifecycle scope, so the work is
 * cancelled when that view is destroyed.
 */
package app.profile.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import kotlinx.coroutines.launch

class ProfileFragmentClickListener(private val fragment: ProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            verifyContactCoroutine(fragment)
        }
    }
}
