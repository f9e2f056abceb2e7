package app.ui.details.list.actions

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class PlayOnCastLambda(
    private val fragment: DetailListFragment,
    private val content: Content
) : (String) -> Unit {
    override fun invoke(token: String) {
        val activity = fragment.requireActivity() as? MainActivity
        val remoteMediaClient = activity?.remoteMediaClient ?: return
        
        val mediaInfo = d.i.b.f.w.i_2.r(
            content, 
            fragment.requireContext(), 
            token,
            fragment.prefManager.getSessionJWT(),
            fragment.presenter().getSubscriber()?.subscriberId
        )
        
        d.i.b.f.w.i_2.U2(
            fragment.requireActivity(), 
            mediaInfo, 
            0L,
            true,
            remoteMediaClient
        )
    }
}
