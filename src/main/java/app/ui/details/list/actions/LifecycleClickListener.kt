/*
 * On click, runs EnableParentalControlJob in the fragment's view lifecycle scope, so the job is
 * cancelled when the fragment's view is destroyed.
 */
package app.ui.details.list.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.launch

class LifecycleClickListener(private val fragment: DetailListFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            EnableParentalControlJob(fragment).execute()
        }
    }
}
