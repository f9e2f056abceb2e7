/*
 * Handles a purchase result: on success it sets the checkPgFlag preference and performs a click on
 * the download view, so that view's own click handling runs again.
 */
package app.details.actions

import android.view.View
import android.widget.FrameLayout
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class DownloadResultLambda(private val fragment: DetailsFragment) : (Boolean) -> Unit {
    override fun invoke(purchaseResult: Boolean) {
        if (purchaseResult) {
            fragment.prefManager.checkPgFlag = true
            // view is null once the fragment's view is gone, so nothing is clicked then; a false
            // result does nothing.
            val layout: FrameLayout? = fragment.view?.findViewById<View>(R.id.textDownload) as DownloadView?
            layout?.performClick()
        }
    }
}
