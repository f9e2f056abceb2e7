/*
 * Opens a warning bottom sheet titled with the delete-download text when the view is clicked, and
 * the download fragment itself handles the sheet's button clicks.
 */
package app.download.fragment

import android.view.View
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R

class DeleteDownloadClickListener(private val fragment: DownloadFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        WarningBottomSheet.newInstance(
            title = fragment.getString(R.string.delete_download_title),
            onClickListener = fragment
        ).show(fragment.parentFragmentManager, null)
    }
}
