package app.main2

import com.api.model.content.Content
import app.content.util.i_2

class CastTokenHandler(
    private val owner: MainActivity2,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        val mRemoteMediaClient = owner.remoteMediaClient
        // Without a remote media client the token is dropped and no media info is built.
        mRemoteMediaClient?.let {
            val mMediaInfo = i_2.r(
                content, owner, token, owner.prefManager.sessionJWT,
                owner.subscriber?.subscriberId
            )

            i_2.U2(
                owner,
                mMediaInfo, 0L, true, it
            )
        }
    }
}
