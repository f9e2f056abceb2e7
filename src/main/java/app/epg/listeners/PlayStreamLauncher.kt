/*
 * Starts playback of the fragment's selected content. On an IO coroutine it loads the stream for
 * the given availability and secret, then stores the stream and its availability id on the
 * content. It then loads a content list on the fragment's lifecycle scope and opens the player
 * with that list, or shows the error if loading fails.
 */
package app.epg.listeners

import app.content.util.AppUtils
import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.epg.EpgFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class PlayStreamLauncher(
    private val fragment: EpgFragment
) : ((String, String?) -> Unit) {

    override fun invoke(
        availabilityId: String,
        playbackSecret: String?
    ) {
            CoroutineScope(Dispatchers.IO).launch {
                // Nothing happens if no content is selected or the content has no object id.
                fragment.selectedContent?.objectid?.let { objectId ->
                    EpgFragment.epgPresenter(fragment).loadStream(objectId, availabilityId, playbackSecret, ContentActionType.PLAY) { stream, availId ->
                        fragment.selectedContent?.contentStream = stream
                        fragment.selectedContent?.contentStream?.availabilityId = availId
                        fragment.viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                            fragment.selectedContent?.let { epgContent ->
                                fragment.lifecycleScope.launch {
                                    EpgFragment.epgPresenter(fragment).loadContentList("",  {
                                        // A null list result still opens the player, with a null
                                        // list.
                                        AppUtils.openPlayer(fragment.requireActivity(), epgContent, it?.data?.let { data -> ArrayList(data) }, "Epg Content")
                                    }, {
                                        fragment.showError(it)
                                    })
                                }
                            }
                        }
                    }
                }
            }
    }

}
