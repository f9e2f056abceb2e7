/*
 * Receives a token string and, if the host activity is a MainActivity with a remote media client,
 * builds media info for the content from that token, the session JWT and the subscriber id, then
 * loads it on that client.
 */
package app.download.fragment

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.loadMedia
import app.content.util.createMediaInfo

class CastDownloadLambda(
    private val fragment: DownloadFragment,
    private val content: Content
) : Function1<String, Unit> {
    override fun invoke(token: String) {
        val mainActivity = fragment.requireActivity() as? MainActivity
        val remoteMediaClient = mainActivity?.getRemoteMediaClient()
        // Without a MainActivity or a remote client, the token is dropped and nothing is loaded.
        if (remoteMediaClient != null) {
            loadMedia(
                fragment.requireActivity(),
                content.createMediaInfo(
                    fragment.requireContext(),
                    token,
                    fragment.prefManager.sessionJWT,
                    fragment.presenter().getSubscriber()?.subscriberId
                ),
                0L,
                true,
                remoteMediaClient
            )
        }
    }
}
