/*
 * Given a playback token, it builds cast media info for the content. That info includes the
 * session JWT and the subscriber ID when one exists. It then loads the media on the main
 * activity's remote media client from position 0 with the true flag.
 */
package app.ui.details.list.actions

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.content.util.createMediaInfo
import app.content.util.loadMedia

class PlayOnCastLambda(
    private val fragment: DetailListFragment,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        val activity = fragment.requireActivity() as? MainActivity
        // If the host activity is not a MainActivity or has no remote media client, the method
        // returns and nothing is cast.
        val remoteMediaClient = activity?.getRemoteMediaClient() ?: return
        
        val mediaInfo = content.createMediaInfo(
            fragment.requireContext(), 
            token,
            fragment.prefManager.sessionJWT,
            fragment.presenter().getSubscriber()?.subscriberId
        )
        
        loadMedia(
            fragment.requireActivity(), 
            mediaInfo, 
            0L,
            true,
            remoteMediaClient
        )
    }
}
