/*
 * Confirms the download quality dialog. If remember is ticked, the chosen quality is saved as the
 * default; then the download view is clicked and the dialog closed. With remember ticked, a
 * quality must already be picked, or the !! throws.
 */
package app.detail.ui

import android.app.Dialog
import android.view.View
import com.melvebex.player.exo.ui.DownloadView
import kotlin.jvm.internal.Ref

class DownloadQualityConfirmListener(
    private val rememberQuality: Ref.ObjectRef<Boolean?>,
    private val owner: TrailerAdapter,
    private val selectedQuality: Ref.ObjectRef<Int?>,
    private val downloadView: DownloadView,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (rememberQuality.element == true) {
            owner.prefManager.downloadVideoQuality = selectedQuality.element!!
        }
        downloadView.performClick()
        dialog.dismiss()
    }
}
