/*
 * Runs the fragment's suspend openDownloadsSuspend in the fragment's lifecycleScope, so the work
 * stops when the fragment is destroyed.
 */
package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

class FragmentClickListener(private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.lifecycleScope.launch {
            fragment.openDownloadsSuspend()
        }
    }
}
