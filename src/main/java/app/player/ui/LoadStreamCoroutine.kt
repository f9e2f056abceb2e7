/*
 * Asks the presenter for a content item's detail record and passes success and error callbacks
 * that both end by reporting streaming playback progress at the given position and state.
 */
package app.player.ui

import com.api.model.content.Content
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.player.core.State
import com.melvebex.vlive.android.ui.player.PlayerActivity

@SuppressWarnings("LongParameterList")
internal suspend fun loadStreamCoroutine(
    activity: PlayerActivity,
    content: Content,
    position: Long,
    state: State?
) {
    with(activity) {
        // The detail language is always "eng", whatever the device locale.
        presenter.fetchContentDetail(
            content.objectid, "eng",
            createAdditionalParamForDetailApi(), LoadStreamSuccessFunction(
                content,
                this, position, state
            ), LoadStreamErrorFunction(this, content, position, state)
        )
    }
}
