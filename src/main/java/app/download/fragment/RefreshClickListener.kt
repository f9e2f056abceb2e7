/*
 * On click, runs a ParentalPinUpdateJob in the fragment's view lifecycle scope, so the job is
 * cancelled along with the view.
 */
package app.download.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import kotlinx.coroutines.launch

class RefreshClickListener(private val fragment: DownloadFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            ParentalPinUpdateJob(fragment).run()
        }
    }
}
