package app.download.fragment

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.i_2

class PlayContentLambda(private val fragment: DownloadFragment, private val content: Content) :
    (Boolean) -> Unit {
    override fun invoke(pinVerified: Boolean) {
        if (pinVerified) {
            i_2.z(fragment.requireContext(), content, null, "Downloads", null, 16)
        }
    }
}
