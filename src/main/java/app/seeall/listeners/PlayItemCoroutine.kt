/*
 * Asks the presenter to start playback of the fragment's content, identified by its objectid, with
 * the given availability id, the optional secondary id and the PLAY action.
 */
package app.seeall.listeners

import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

suspend fun playItemCoroutine(fragment: SeeAllFragment, availabilityId: String, secondaryId: String?) {
    fragment.presenter().startPlayback(
        fragment.content.objectid,
        availabilityId,
        secondaryId,
        ContentActionType.PLAY
    )
}
