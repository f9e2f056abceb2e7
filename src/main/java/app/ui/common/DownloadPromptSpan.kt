/*
 * Span for download prompts that records "menu/download" as the pre-login route, launches login
 * and finishes the activity stack, rendered as clickable text with no underline.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.api.db.PrefManager
import app.content.util.openLoginScreen

class DownloadPromptSpan(
    private val prefManager: PrefManager,
    private val fragment: Fragment
) : ClickableSpan() {

    override fun onClick(widget: View) {

        // Stored first, so the value is in place before the login screen is started.
        prefManager.preLoginScreen = "menu/download"
        openLoginScreen(fragment.requireContext())
        // Called after the launch, so the new login screen remains once the existing activities in
        // the task close.
        fragment.requireActivity().finishAffinity()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
