/*
 * Handles a loaded Content by storing it in the shared reference, then either shows an error
 * dialog or resolves its availability for playback. The availability, launch and purchase
 * callbacks all get the same reference, so they read the content stored here. Playback quality is
 * chosen from the screen's capability before availability is resolved.
 */
package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.streamnxt.plus.R
import app.player.ui.AvailabilityLaunchLambda
import app.player.ui.PurchaseCheckCallback
import app.player.ui.UnavailableIdsLambda
import kotlin.jvm.internal.Ref
import app.content.util.AppUtils.resolveContentAvailability
import app.ui.common.isHdScreen
import app.ui.common.isUltraHdScreen

class ContentLoadHandler(private val contentRef: Ref.ObjectRef<Content?>, private val activity: PlayerActivity, private val categoryIndex: Int, private val contentIndex: Int, private val contents: List<Content>) :
    Function1<Content, Unit> {
    override fun invoke(response: Content) {
        contentRef.element = response
        // A null listDetails and an empty one are both treated as a failed load.
        if (response.listDetails == null || response.listDetails.isEmpty()) {
            activity.errorDialog = null
            activity.showErrorDialog(activity.getString(R.string.error_occurred), false)
        } else {
            contentRef.element?.let {
                // The highest tier wins: ultra-HD is checked first, then HD, and anything else
                // gets SD.
                val quality =
                    if (isUltraHdScreen(activity)) ContentQuality.ULTRAHD else if (isHdScreen(activity)) {
                        ContentQuality.HD
                    } else {
                        ContentQuality.SD
                    }
                // The category and content indices and the contents list passed in here go on to
                // the callbacks along with the reference.
                resolveContentAvailability(
                    it,
                    activity.userAvailability,
                    activity.presenter.getUserId(),
                    UnavailableIdsLambda(activity, categoryIndex, contentIndex, contentRef),
                    AvailabilityLaunchLambda(activity, contentRef, contents), null, quality, PurchaseCheckCallback(activity, categoryIndex, contentIndex, contentRef))
            }
        }
    }
}
