package app.download.fragment

import android.net.Uri
import android.view.View
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import d.i.b.f.f.d_2
import app.content.util.AppUtils
import java.util.NoSuchElementException

class RemoveDownloadsClickListener(
    private val dialog: d_2,
    private val fragment: DownloadFragment,
    private val callback: c.b.e.a?
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        // Files are removed by their stream file name. A NoSuchElementException for one item is
        // caught, so the remaining items are still processed.
        fragment.offlineItems.forEach { offline ->
            try {
                fragment.downloadTracker()?.removeDownload(
                    Uri.parse(AppUtils.parseOfflineContent(offline)?.contentStream?.streamfilename)
                )
            } catch (e: NoSuchElementException) {

            }
        }
        // Records are deleted after the files, using the same offlineItems list.
        fragment.viewModel().deleteSelected(fragment.offlineItems)
        callback?.c()
    }
}
