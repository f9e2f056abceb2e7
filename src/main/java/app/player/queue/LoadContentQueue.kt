/*
 * Builds the play queue for one content item. It first publishes an empty result on the main
 * thread, then fetches page "1" of related items and adds them to the player's provider. It
 * publishes the related items with the requested item in front.
 */
package app.player.queue

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadContentQueue(private val service: MusicPlayerService, private val content: Content) : LoadQueueTask {
    override suspend fun run() {
        withContext(Dispatchers.Main) {
            service.playbackStateData.value = ContentListResult.Empty
        }
        // On error, the published list holds just the requested item.
        service.contentRepository.fetchPageContent(content.objectid, "1", onSuccess = {
            val list = it.data
            service.exoPlayer.provider().addAll(list)

            // The requested content leads the queue
            val queueList = list.toMutableList()
            queueList.add(0, content)

            service.playbackStateData.value = ContentListResult.Success(queueList)
        }, onError = {
            service.playbackStateData.value = ContentListResult.Success(listOf(content))

        })
    }
}
