/*
 * Clickable span that saves "menu/watchlist" as the pre-login route, opens the login screen and
 * finishes the task's activities, drawn without an underline.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.api.db.PrefManager
import app.content.util.openLoginScreen

class WatchlistLinkSpan(private val prefManager: PrefManager, private val fragment: Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {

        // Written before leaving, so the route is stored by the time the login screen starts.
        prefManager.preLoginScreen = "menu/watchlist"
        openLoginScreen(fragment.requireContext())
        fragment.requireActivity().finishAffinity()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
