package app.player.queue

import com.api.model.content.Content

/**
 * What the music player service does once a list of contents has loaded.
 */
internal interface DataLoadSuccessAction {
    suspend fun invoke(it: List<Content>)
}
