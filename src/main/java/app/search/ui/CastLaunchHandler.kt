/*
 * Takes a token and builds cast media info for the given content from that token, the session JWT
 * and the current subscriber id, then loads it on the host activity's remote media client.
 */
package app.search.ui

import app.content.util.loadMedia
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.search.SearchFragment
import app.content.util.createMediaInfo

class CastLaunchHandler(
    private val host: SearchFragment,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        (host.requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { remoteMediaClient ->
            val mediaInfo = content.createMediaInfo(
                host.requireContext(),
                token,
                host.prefManager.sessionJWT,
                host.presenter().getSubscriber()?.subscriberId
            )
            // Remote playback always starts at position zero and plays at once. Nothing happens
            // when the activity is not a MainActivity or returns no remote media client.
            val startPosition = 0L
            val autoPlay = true
            loadMedia(host.requireActivity(), mediaInfo, startPosition, autoPlay, remoteMediaClient)
        }
    }
}
