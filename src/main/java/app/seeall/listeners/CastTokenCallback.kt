/*
 * Takes a cast token and, when the host activity is a MainActivity with a remote media client,
 * builds media info for the content and loads it on that client from position zero.
 */
package app.seeall.listeners

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import app.content.util.createMediaInfo
import app.content.util.loadMedia

class CastTokenCallback(
    private val fragment: SeeAllFragment,
    private val content: Content
) : ((String) -> Unit) {
    override fun invoke(token: String) {
        (fragment.requireActivity() as? MainActivity)?.let {
            // If getRemoteMediaClient returns null, the token is ignored and nothing is loaded.
            it.getRemoteMediaClient()?.let { client ->
                val activity = fragment.requireActivity()
                // The media info carries the token, the stored session JWT and the subscriber id,
                // which may be null.
                val mediaInfo = content.createMediaInfo(
                    fragment.requireContext(),
                    token,
                    fragment.prefManager.sessionJWT,
                    fragment.presenter().getSubscriber()?.subscriberId
                )
                loadMedia(activity, mediaInfo, 0L, true, client)
            }
        }
    }
}
