/*
 * Starts playback of one content item at a quality that matches the screen. loadContent receives
 * three callbacks. The first handles unavailability, the second receives availability and licensee
 * ids and plays the content on an IO coroutine, and the third shows a toast when no availability
 * id is present.
 */
package app.main2

import app.content.util.AppUtils
import app.content.util.startStockActivity
import app.deeplink.ContentActionType
import app.ui.common.Outcome
import app.ui.common.isHdScreen
import app.ui.common.isUltraHdScreen
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.loadContent
import app.content.util.showToastResource

class PlayContentAction(private val content: Content, private val activity: BaseMainActivity) {

    fun play() {
        // The checks run in order, so the first match wins, and a screen that passes neither gets
        // SD.
        val contentQuality = when {
            isUltraHdScreen(activity) -> ContentQuality.ULTRAHD
            isHdScreen(activity) -> ContentQuality.HD
            else -> ContentQuality.SD
        }
        content.loadContent(activity.userAvailability, activity.presenter.getToken(),
                { unAvailableList ->
                    if (activity.presenter.getState() is Outcome.Failure) {
                        // Converting to a set removes duplicate ids before they are copied into an
                        // ArrayList, and a null list stays null.
                        val set: Set<String?>? = unAvailableList?.toSet()
                        startStockActivity(activity, set?.let { ArrayList<String?>(it) }, "HomeFragment", 1009, eFragmentId = "Deeplink")
                    } else if (activity.presenter.getState() is Outcome.Success2) {
                        activity.showKidsPaymentRestriction()
                    }
                }, { availabilityId, licenseeId ->
            CoroutineScope(Dispatchers.IO).launch {
                activity.presenter.playContent(
                        content,
                        availabilityId,
                        licenseeId,
                        origin = ContentActionType.PLAY)
            }
        }, {
            showToastResource(activity, R.string.availablity_id_not_present)
        }, quality = contentQuality)
    }

}
