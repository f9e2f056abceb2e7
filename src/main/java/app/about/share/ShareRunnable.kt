/*
 * Delayed share step. It builds the text from the app_share_message string formatted with the app
 * name, then a newline and the link. It then hands that text to shareContent with the hosting
 * activity.
 */
package app.about.share

import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils.isNotNull
import app.content.util.AppUtils.shareContent
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.about.AboutFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch

internal class ShareRunnable(private val fragment: AboutFragment, private val uri: String?) :
    Runnable {

    override fun run() {
        // Skips sharing when the fragment has no view by the time the delayed run fires, because
        // viewLifecycleOwner throws when no view exists.
        if (isNotNull(fragment.view)) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                val prefix =
                    fragment.resources.getString(R.string.app_share_message, fragment.resources.getString(R.string.app_name))
                val shareSubText =
                    "${prefix}\n${uri}"
                shareContent(fragment.requireActivity(), shareSubText, Content(true))
            }
        }
    }
}
