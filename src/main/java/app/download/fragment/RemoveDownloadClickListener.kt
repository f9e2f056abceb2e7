/*
 * Dismisses the license dialog, removes the download for the given URL through the fragment's
 * tracker, then prunes finished WorkManager work.
 */
package app.download.fragment

import android.net.Uri
import android.view.View
import androidx.work.WorkManager
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import java.util.NoSuchElementException

class RemoveDownloadClickListener(private val fragment: DownloadFragment, private val url: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.licenseDialog!!.dismiss()
        // A NoSuchElementException from either step is ignored, and when the tracker is null only
        // the pruning runs.
        try {
            fragment.contentDownloadTracker?.removeDownload(Uri.parse(url))
            WorkManager.getInstance(fragment.requireContext()).pruneWork()
        } catch (ignore: NoSuchElementException) {
        }
    }
}
