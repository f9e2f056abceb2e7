/*
 * On confirmation, this dismisses the dialog, removes each selected download's stream from the
 * download tracker, deletes the selected entries through the view model and ends the action mode.
 */
package app.download.fragment

import android.net.Uri
import android.view.View
import androidx.appcompat.view.ActionMode
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import java.util.NoSuchElementException

class RemoveDownloadsClickListener(
    private val dialog: BottomSheetDialog,
    private val fragment: DownloadFragment,
    private val callback: ActionMode?
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        // Entries without a stream filename are skipped, and a NoSuchElementException for one
        // entry does not stop the rest.
        fragment.selectedItems.forEach { offline ->
            try {
                AppUtils.parseOfflineContent(offline)?.contentStream?.streamfilename?.let {
                    fragment.contentDownloadTracker?.removeDownload(Uri.parse(it))
                }
            } catch (e: NoSuchElementException) {

            }
        }
        fragment.viewModel.deleteSelected(fragment.selectedItems)
        callback?.finish()
    }
}
