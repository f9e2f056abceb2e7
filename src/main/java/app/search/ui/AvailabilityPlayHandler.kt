/*
 * Takes an availability id and an optional subscriber id, and asks the host presenter to play the
 * host's selected content with the PLAY action.
 */
package app.search.ui

import app.content.util.AppUtils
import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.search.SearchFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AvailabilityPlayHandler(
    private val host: SearchFragment
) : (String, String?) -> Unit {
    override fun invoke(availabilityId: String, subscriberId: String?) {
        // The standalone IO scope is not tied to the fragment's lifecycle, so invoke returns at
        // once and the request is not cancelled with the fragment.
        CoroutineScope(Dispatchers.IO).launch {
            host.presenter().requestPlayback(host.selectedContent.objectid, availabilityId, subscriberId, ContentActionType.PLAY)
        }
    }
}
