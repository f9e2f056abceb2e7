package app.search.ui

import app.content.util.AppUtils
import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.search.SearchFragment
import h.a.n0

class AvailabilityPlayHandler(
    private val host: SearchFragment
) : (String, String?) -> Unit {
    override fun invoke(availabilityId: String, subscriberId: String?) {
        AppUtils.startCoroutine(AppUtils.createCoroutineScope(n0.c)) {
            // selectedContent is read when the coroutine runs, not when the handler is invoked.
            host.presenter().requestPlayback(host.selectedContent.objectid, availabilityId, subscriberId, ContentActionType.PLAY)
        }
    }
}
