/*
 * Casts a piece of content once a token is available. It builds media info from the content, the
 * token, the session JWT and the subscriber id, then loads it on the activity's remote media
 * client.
 */
package app.home.actions

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import app.content.util.createMediaInfo
import app.content.util.loadMedia

class CastPlaybackCallback(
    private val fragment: HomeFragment,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        val navActivity = fragment.requireActivity()
        if (navActivity is MainActivity) {
            val remoteMediaClient = navActivity.getRemoteMediaClient()
            // Nothing is cast when the host is not MainActivity or when getRemoteMediaClient
            // returns null, and the call returns without any feedback.
            if (remoteMediaClient != null) {
                val mediaObj =
                    content.createMediaInfo(
                        fragment.requireContext(),
                        token,
                        fragment.prefManager.sessionJWT,
                        fragment.subscriber?.subscriberId
                    )
                loadMedia(
                    fragment.requireActivity(),
                    mediaObj,
                    0,
                    true,
                    remoteMediaClient
                )
            }
        }
    }
}
