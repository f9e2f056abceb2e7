/*
 * Fetches the stream for one content item with the given network and drm values and attaches it to
 * the item. If the item is in the player's queue, it is set there and played. A failed fetch sets
 * an error player state.
 */
package app.player.queue

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

internal class PlayStreamContent(private val service: MusicPlayerService, private val content: Content, private val network: String, private val drm: String?) : LoadQueueTask {
    override suspend fun run() {
        service.contentRepository.fetchStream(content.objectid, network, drm, { stream ->
            content.contentStream = stream

            val queue = service.exoPlayer.provider().immutableList()
            val index = queue.indexOfFirst {
                it?.objectid == content.objectid
            }

            // An item that is not in the queue keeps its stream but is not played.
            if (index != -1) {
                service.exoPlayer.provider().set(content, index).moveToNext()
                service.contentData.value = content

                service.exoPlayer.play()
            }
        }, {
            service.stateData.value = PlayerState.Error(it.reason)
        })
    }
}
