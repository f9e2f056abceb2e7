/*
 * Serves as a token callback: each token builds media info for the content with the session JWT
 * and subscriber id, then loads it on the current cast client.
 */
package app.main2

import com.api.model.content.Content
import app.content.util.createMediaInfo
import app.content.util.loadMedia

class CastTokenHandler(
    private val owner: BaseMainActivity,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        val mRemoteMediaClient = owner.getRemoteMediaClient()
        // With no remote media client the token is ignored and nothing loads.
        mRemoteMediaClient?.let {
            val mMediaInfo = content.createMediaInfo(owner, token, owner.prefManager.sessionJWT,
                owner.subscriber?.subscriberId
            )

            loadMedia(
                owner,
                mMediaInfo, 0L, true, it
            )
        }
    }
}
