/*
 * A success action that ignores the loaded list and starts the availability load for the content
 * given at construction.
 */
package app.player.queue

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

internal class PlayContentAction(private val service: MusicPlayerService, private val content: Content) : DataLoadSuccessAction {
    override suspend fun invoke(it: List<Content>) {
        kotlin.run {
            service.loadAvailability(content)
        }
    }
}
