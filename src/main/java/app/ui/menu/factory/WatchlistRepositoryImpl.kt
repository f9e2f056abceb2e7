/*
 * Backs the watchlist with three sources. A remote repository fetches content for sync, a content
 * loader supplies database references for adding, status and removal, and the local database
 * answers login and download checks. Adding and removal only register one-shot reads on those
 * references when the loader's database reports a logged-in user, and otherwise do nothing. Status
 * wraps null when no user is logged in.
 */
package app.ui.menu.factory

import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.WatchlistItemListener
import app.content2.WatchlistMapListener
import app.feed.FeedLiveData
import app.network.calls.RemoteRepository
import com.api.db.AppDatabase
import com.api.model.FireContent
import javax.inject.Inject
import ui.mvp.BaseCancellable

class WatchlistRepositoryImpl @Inject constructor(
    val contentApiHandler: RemoteRepository,
    val firebaseContract: FirebaseContentRepository,
    val appDatabase: AppDatabase
) : BaseCancellable<WatchlistPresenter>(), WatchlistRepository {
    override suspend fun syncItems(items: List<FireContent>, onDataFetched: (List<FireContent>) -> Unit) {
        contentApiHandler.groupAndFetchFireContent(items, onDataFetched)
    }

    override fun addItems(items: List<FireContent>) {
        if (firebaseContract.appDatabase.isLoggedIn() && items.isNotEmpty()) {
            for (item in items) {
                // An item that has no reference is skipped, and the loop moves on to the next item
                // instead of stopping.
                val reference = firebaseContract.fireContentReference(item) ?: continue
                // Each item gets its own one-shot read, and what is done with the data that comes
                // back is left to WatchlistItemListener.
                reference.addListenerForSingleValueEvent(WatchlistItemListener(reference))
            }
        }
    }

    override fun hasDownloads(): Boolean {
        return appDatabase.isAnyDownloaded()
    }

    override fun getStatus(): FeedLiveData {
        // A logged-out user gets a FeedLiveData over null instead of over the content reference.
        return if (!firebaseContract.appDatabase.isLoggedIn()) FeedLiveData(null)
        else FeedLiveData(firebaseContract.referenceContent)
    }

    override fun isLoggedIn(): Boolean {
        return appDatabase.isLoggedIn()
    }

    override fun removeAll() {
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.referenceContent
            // Reads the whole content reference once and passes both the loader and the reference
            // to WatchlistMapListener.
            reference.addListenerForSingleValueEvent(WatchlistMapListener(firebaseContract, reference))
        }
    }

    override fun cancel() {
    }

}
