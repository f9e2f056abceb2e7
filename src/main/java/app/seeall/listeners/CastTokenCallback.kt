package app.seeall.listeners

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import app.content.util.i_2

class CastTokenCallback(
    private val fragment: SeeAllFragment,
    private val content: Content
) : ((token: String) -> Unit) {
    override fun invoke(token: String) {
        (fragment.requireActivity() as? MainActivity)?.let {
            it.remoteMediaClient?.let { client ->
                val activity = fragment.requireActivity()
                val mediaInfo = i_2.r(
                    content,
                    fragment.requireContext(),
                    token,
                    fragment.prefManager.sessionJWT,
                    fragment.presenter().subscriber()?.subscriberId
                )
                i_2.U2(activity, mediaInfo, 0L, true, client)
            }
        }
    }
}
