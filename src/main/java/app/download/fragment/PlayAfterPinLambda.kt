/*
 * PIN-dialog callback that opens the player with the content and its list of downloaded contents
 * from the Downloads source, only when verification succeeded.
 */
package app.download.fragment

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.AppUtils.openPlayer

class PlayAfterPinLambda(
    private val fragment: DownloadFragment,
    private val content: Content,
    private val contents: ArrayList<Content>?
) : (Boolean) -> Unit {
    override fun invoke(pinVerified: Boolean) {
        if (pinVerified) {
            openPlayer(fragment.requireContext(), content, contents, "Downloads")
        }
    }
}
