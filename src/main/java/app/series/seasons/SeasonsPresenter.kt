/*
 * Loads content by id and, for a series, adds up item counts across its seasons before reporting.
 * Non-series content is reported straight away. Series lookups run in a coroutine on the
 * presenter's own IO scope, which detachView cancels along with the repository.
 */
package app.series.seasons

import com.api.model.content.Content
import com.api.model.content.ObjectType
import app.sdk.network.ApiError
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class SeasonsPresenter @Inject constructor(private val repository: SeasonsRepository) :
    SeasonsContract, BasePresenter<SeasonsView>() {

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, so later loads can
     * still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun attachView(view: SeasonsView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun detachView() {
        repository.cancel()
        // Only the children are cancelled, so the scope stays usable if a view attaches again.
        scope.coroutineContext.cancelChildren()
        super.detachView()
    }

    override suspend fun loadSeasons(
        seriesId: String,
        params: Map<String, String>?,
        onItem: (Content, Int) -> Unit,
        onError: (ApiError) -> Unit
    ) {

        repository.contentApiHandler.fetchUrlContent(seriesId, params, { content ->

            if (content.objectType == ObjectType.SERIES) {
                val seasonCount = content.seasonCount
                if (seasonCount != null) {
                    var count = 0
                    // This runs only when the series reports a season count; if that count is
                    // null, neither onItem nor onError is called.
                    scope.launch {
                        async {
                            // Adds up the items of every season, from the last one down to the first
                            for (index in seasonCount.toInt() downTo 1) {
                                // This shadows the caller's params, so each season request uses
                                // only these three keys. For example, a seasonCount of 3 gives
                                // seasonnum "3", then "2", then "1".
                                val params = HashMap<String, String>()
                                params["objecttype"] = ObjectType.CONTENT.name
                                params["seriesid"] = seriesId
                                params["seasonnum"] = index.toString()
                                repository.contentApiHandler.fetchContentMap(params, { list ->
                                    count += list.size
                                }, { apiError ->
                                    onError.invoke(apiError)
                                })
                            }

                            onItem(content, count)
                        }.await()
                    }
                }
            } else {
                // Non-series content is reported at once with a count of zero.
                onItem(content, 0)
            }
        }, { error ->
            onError.invoke(error)
        })

    }
}
