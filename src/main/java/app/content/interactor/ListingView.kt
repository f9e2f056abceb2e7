/*
 * Declares the display operations a screen implements: content lists, list info, seasons, plans,
 * playback position and errors. showError pairs each ApiError with an ApiCallType, and showPlans
 * accepts a null plan list.
 */
package app.content.interactor

import app.sdk.network.ApiError
import com.api.model.Season
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.details.presenter.ApiCallType
import ui.mvp.View2

interface ListingView : View2 {
    fun init()
    fun setPlaybackPosition(playbackPosition: Long)
    fun showContentList(pagingList: ContentList)
    fun showListInfo(listInfo: ListInfo)
    fun showSeasons(seasonsData: Map<Season, List<Content>>)
    fun showPlans(plans: List<Plan>?, requiredAction: Int)
    fun showError(error: ApiError, requiredAction: ApiCallType)
}
