/*
 * Declares the presenter contract: load content by id, reporting it with an item count or an
 * error.
 */
package app.series.seasons

import com.api.model.content.Content
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface SeasonsContract  : Presenter<SeasonsView> {
    suspend fun loadSeasons(
        seriesId: String, params: Map<String, String>?,
        onItem: (Content, Int) -> Unit, onError: (ApiError) -> Unit
    )
}
