/*
 * Exposes the remote content handler used for the presenter's lookups; cancel does nothing, so
 * stopping work rests on the presenter's scope.
 */
package app.series.seasons

import app.network.calls.RemoteRepository
import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class SeasonsRepository @Inject constructor(
    val contentApiHandler: RemoteRepository,
    prefManager: PrefManager
) :
    BaseCancellable<SeasonsContract>(), Cancellable<SeasonsContract> {
    override fun cancel() {
    }
}
