/*
 * An error action that ignores the ApiError and still starts the availability load for the content
 * given at construction.
 */
package app.player.queue

import app.sdk.network.ApiError
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

internal class PlayContentTask(private val service: MusicPlayerService, private val content: Content) : DataLoadErrorAction {
    override suspend fun invoke(it: ApiError) {
        kotlin.run {
            service.loadAvailability(content)
        }
    }
}
