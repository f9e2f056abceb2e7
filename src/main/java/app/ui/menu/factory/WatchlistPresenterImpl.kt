/*
 * Presenter for the watchlist screen that hands all data work to the injected repository. It takes
 * care of the view's lifecycle and sends fetched items to whichever view is attached.
 */
package app.ui.menu.factory

import app.feed.FeedLiveData
import com.api.model.FireContent
import javax.inject.Inject
import ui.mvp.BasePresenter

class WatchlistPresenterImpl @Inject constructor(
    val repository: WatchlistRepository
) : BasePresenter<WatchlistView>(), WatchlistPresenter {

    /**
     * The view is initialised right after it is attached, so init runs once for every attach.
     */
    override fun attachView(view: WatchlistView) {
        super.attachView(view)
        view?.init()
    }

    override fun addItems(items: List<FireContent>) {
        repository.addItems(items)
    }

    override fun hasDownloads(): Boolean {
        return repository.hasDownloads()
    }

    override fun getStatus(): FeedLiveData {
        return repository.getStatus()
    }

    /**
     * The view is cleared before the repository is cancelled, so any result that arrives later
     * finds no view and is dropped.
     */
    override fun detachView() {
        view = null
        repository.cancel()
    }

    /**
     * Fetched items reach the view through the callback. If the view was detached before the fetch
     * finished, nothing is shown.
     */
    override suspend fun refreshItems(fireContents: List<FireContent>) {
        repository.syncItems(fireContents, onDataFetched = {
            view?.showItems(it)
        })
    }

    override fun isLoggedIn(): Boolean {
        return repository.isLoggedIn()
    }

    override fun removeAll() {
        repository.removeAll()
    }
}
