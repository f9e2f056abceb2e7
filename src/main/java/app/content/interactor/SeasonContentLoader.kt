/*
 * Loads the content of several seasons of one series in parallel and delivers it all at once as
 * one map. load starts one SeasonPageFetcher per season in the caller's scope and waits for every
 * fetch. It then passes the map to the callback on the main dispatcher through CallbackInvoker.
 */
package app.content.interactor

import com.api.model.Season
import com.api.model.content.Content
import com.api.model.content.ObjectType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class SeasonContentLoader(
    private val seasons: List<Season>,
    private val loader: ContentInteractor,
    private val seriesId: String,
    private val callback: (Map<Season, List<Content>>) -> Unit
) {
    /**
     * This is an extension on CoroutineScope, so the async children belong to the caller's scope.
     * If any fetch throws, awaitAll rethrows and the callback never runs.
     */
    suspend fun CoroutineScope.load() {
        val deferredSeasons = seasons.map { season ->
            async { SeasonPageFetcher(season, loader, seriesId).fetch() }
        }

        // An empty seasons list gives an empty map. For seasons that compare equal, toMap keeps
        // the last pair.
        val seasonsContent = deferredSeasons.awaitAll().toMap()
        withContext(Dispatchers.Main) {
            CallbackInvoker(callback, seasonsContent).invoke()
        }
    }


    class SeasonPageFetcher(
        private val season: Season,
        private val loader: ContentInteractor,
        private val seriesId: String
    ) {
        suspend fun fetch(): Pair<Season, List<Content>> {
            val seasonNumber = season.number
            val episodesBySeason: Int? = season.totalEpisodeNumber
            // Each fetch sends a single request built from this map. The pagesize entry is left
            // out when neither the episode count nor a default page size is available.
            val contentMap = mutableMapOf<String, String>().apply {
                put("objecttype", ObjectType.CONTENT.name)
                put("seriesid", seriesId)
                put("seasonnum", seasonNumber.toString())
                // Page size is the season's episode count, so one request covers the season;
                // otherwise the configured default, if any.
                (episodesBySeason?.toString() ?: loader.prefManager.appConfig?.defaultPageSize?.toString())
                    ?.let { put("pagesize", it) }
            }
            return season to loader.contentApi.fetchContentListByMap(contentMap)
        }
    }

    class CallbackInvoker(
        private val callback: (Map<Season, List<Content>>) -> Unit,
        private val map: Map<Season, List<Content>>
    ) {
        operator fun invoke() {
            callback.invoke(map)
        }
    }
}
