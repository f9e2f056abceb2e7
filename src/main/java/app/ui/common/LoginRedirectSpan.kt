/*
 * Clickable text span that sends the user to the login screen and draws its link without the
 * default underline.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.api.db.PrefManager
import app.content.util.openLoginScreen

class LoginRedirectSpan(val prefManager: PrefManager,
                        val fragment: Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        prefManager.preLoginScreen = "menu/watchlist"
        openLoginScreen(fragment.requireContext())
        // Runs after login is launched: finishAffinity closes this activity and those below it in
        // the task that share its affinity.
        fragment.requireActivity().finishAffinity()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
