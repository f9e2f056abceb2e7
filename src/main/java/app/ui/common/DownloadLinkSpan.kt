/*
 * Clickable text span that saves a "menu/download" route in preferences, opens the login screen
 * and then closes the current task's activities, drawing the link without its usual underline.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.api.db.PrefManager
import app.content.util.openLoginScreen

class DownloadLinkSpan(private val prefManager: PrefManager,
                       private val fragment: Fragment) : ClickableSpan() {

    override fun onClick(widget: View) {

        // The route is written before the login screen opens, so it is already stored when that
        // screen starts.
        prefManager.preLoginScreen = "menu/download"
        openLoginScreen(fragment.requireContext())
        // finishAffinity closes this activity and those below it sharing its affinity, leaving the
        // login screen in front.
        fragment.requireActivity().finishAffinity()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
