/*
 * Contract for the watchlist screen's presenter: it syncs and adds content, reports login,
 * download and feed status, and clears the list.
 */
package app.ui.menu.factory

import app.feed.FeedLiveData
import com.api.model.FireContent
import ui.mvp.Presenter

interface WatchlistPresenter : Presenter<WatchlistView> {
    suspend fun refreshItems(fireContents: List<FireContent>)
    fun addItems(items: List<FireContent>)
    fun hasDownloads(): Boolean
    fun getStatus(): FeedLiveData
    fun isLoggedIn(): Boolean
    fun removeAll()
}
