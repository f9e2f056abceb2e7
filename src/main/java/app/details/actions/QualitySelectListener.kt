/*
 * Confirms a download-quality choice made in a dialog. It stores the chosen quality if asked to,
 * clicks the fragment's download view and closes the dialog. The Ref.ObjectRef fields are shared
 * mutable boxes, so the values used are whatever they hold at click time.
 */
package app.details.actions

import android.app.Dialog
import android.view.View
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref

class QualitySelectListener(
    val rememberQuality: Ref.ObjectRef<Boolean>,
    val detailsFragment: DetailsFragment,
    val selectedQuality: Ref.ObjectRef<Int>,
    val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Comparing with true also skips the save when the flag box holds null. When the flag is
        // true, selectedQuality must be non-null or the !! throws.
        if (rememberQuality.element == true) detailsFragment.prefManager.downloadVideoQuality = selectedQuality.element!!
        // If the fragment has no view or the view lookup finds nothing, no click happens, but the
        // dialog still closes.
        detailsFragment.view?.findViewById<DownloadView>(id.textDownload)?.performClick()
        dialog.dismiss()
    }
}
