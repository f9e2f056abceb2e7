/*
 * Groups the injected preference, database, Firebase content and network handlers into one object.
 * The subscription presenter reaches each of them through a public property instead of holding
 * them itself.
 */
package app.account.presenter

import app.content2.FireContentLoader as FirebaseContentRepository
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.RemoteRepository as ContentRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class SubscriptionRepository @Inject constructor(
    val prefManager: PrefManager,
    val appDatabase: AppDatabase,
    val firebaseContract: FirebaseContentRepository,
    val drmApiHandler: ApiRepository,
    contentApiHandler: ContentRepository,
    val subscriberApiHandler: AccountRepository,
) : BaseCancellable<SubscriptionPresenter>(), Cancellable<SubscriptionPresenter> {
}
