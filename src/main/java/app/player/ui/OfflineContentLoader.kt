/*
 * Reads all saved offline entries from the player's offline database through an async job. It then
 * decodes each entry's stored bytes as UTF-8 JSON into a Content and appends the result to the
 * activity's episode list. Entries without content data, or that decode to null, are skipped. It
 * must run inside a coroutine, since it suspends until the read finishes.
 */
package app.player.ui

import app.content.util.AppUtils
import app.network.parsing.DateDeserializer
import com.api.model.content.Content
import com.google.android.exoplayer2.util.Util
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type
import java.util.Date

class OfflineContentLoader(private val activity: PlayerActivity) {

    // Using async to fetch offline data
    suspend fun load(scope: CoroutineScope) {
        val offlineList = AppUtils.startAsync(
            scope,
            function = {
                activity.playerComponent.value?.offlineDatabase?.offlineDao()?.list() ?: arrayListOf<Offline>()
            }
        ).await() as List<Offline>  // Suspends until async completes

        for (offline in offlineList) {
            val contentData = offline.contentData
            if (contentData != null) {
                val gson = GsonBuilder()
                    .registerTypeAdapter(Date::class.java, DateDeserializer())
                    .create()

                val contentType: Type = object : TypeToken<Content?>() {}.type
                val content = gson.fromJson<Content>(
                    Util.fromUtf8Bytes(contentData),
                    contentType
                )

                content?.let {
                    activity.episodes.add(it)
                }
            }
        }
    }
}
