/*
 * Observes a list of WorkManager WorkInfo entries for the download fragment and launches a
 * LicenseErrorDialogJob for each entry in the fragment's view lifecycle scope.
 */
package app.download.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import kotlinx.coroutines.launch

class DownloadListObserver(private val fragment: DownloadFragment) :
    Observer<Any> {
    override fun onChanged(it: Any?) {
        // A null or empty list does nothing, and each launched coroutine is cancelled when the
        // view lifecycle ends.
        val list = it as List<WorkInfo>?
        if (!list.isNullOrEmpty()) {
            list.forEach { workInfo ->
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    LicenseErrorDialogJob(workInfo, fragment).run()
                }
            }
        }
    }
}
