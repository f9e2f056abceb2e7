/*
 * Data-side contract for the watchlist: it syncs and adds content, checks login and downloads,
 * exposes a status live data and removes all items, with cancellation inherited from Cancellable.
 */
package app.ui.menu.factory

import app.feed.FeedLiveData
import com.api.model.FireContent
import ui.mvp.Cancellable

interface WatchlistRepository : Cancellable<WatchlistPresenter>{
    suspend fun syncItems(items: List<FireContent>, onDataFetched: (List<FireContent>) -> Unit)
    fun addItems(items: List<FireContent>)
    fun getStatus(): FeedLiveData
    fun isLoggedIn(): Boolean
    fun removeAll()
    fun hasDownloads() :Boolean
}
