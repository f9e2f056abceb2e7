/*
 * Reacts to the PIN-verification flag. On true, it sets checkPgFlag and opens the quality dialog
 * for any pending tempContent against this holder's download view. It then clears tempContent and
 * resets pinVerified to false, so the next true arrives as a fresh event. A false value is
 * ignored.
 */
package app.detail.ui

import androidx.lifecycle.Observer
import app.content.util.AppUtils
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R

class PgVerifiedObserver(
    private val owner: TrailerAdapter,
    private val holder: TrailerAdapter.ViewHolder
) : Observer<Boolean> {

    override fun onChanged(pinVerified: Boolean) {
        if (pinVerified) {
            owner.prefManager.checkPgFlag = true
            if (AppUtils.isNotNull(owner.prefManager.tempContent)) {
                val tempContent = owner.prefManager.tempContent!!
                val context = holder.itemView.context
                val view = holder.itemView.findViewById<DownloadView>(R.id.imageButtonDownload)
                TrailerAdapter.showQualityDialog(owner, tempContent, context, view)
            }
            owner.prefManager.setTempContent(null)
            owner.viewModel?.pinVerified?.setValue(false)
        }
    }
}
