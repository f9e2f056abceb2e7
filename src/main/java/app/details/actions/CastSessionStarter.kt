/*
 * Takes a token and, if the host activity is a MainActivity with a remote media client, loads this
 * content onto that client. The media info is built from the token, the fragment's session JWT and
 * the current subscriber id, which may be null.
 */
package app.details.actions

import app.content.util.createMediaInfo
import app.content.util.loadMedia
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class CastSessionStarter(private val fragment: DetailsFragment, private val content: Content) : (String) -> Unit {
    override fun invoke(token: String) {
        val activity = fragment.requireActivity() as? MainActivity
        val remoteClient = activity?.getRemoteMediaClient()
        // If the activity is not a MainActivity or has no remote client, the token is ignored and
        // nothing is loaded.
        if (remoteClient != null) {
            loadMedia(fragment.requireActivity(),
                content.createMediaInfo(
                    fragment.requireContext(),
                    token,
                    fragment.prefManager.sessionJWT,
                    fragment.presenter().getSubscriber()?.subscriberId
                ), 0L, true, remoteClient
            )
        }
    }
}
