/*
 * Logs out through the account service. On success it unsubscribes the topic that the service
 * returns and deletes the local subscriber before notifying the caller. On failure it forwards the
 * error.
 */
package app.di.repo2

import app.content2.FireContentLoader as FirebaseContentRepository
import com.app.network.calls.AppServices as AccountRepository
import com.api.db.AppDatabase
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BaseCancellable

/**
 * Logout Repository Implementation
 *
 */
class LogoutRepositoryImpl @Inject constructor(
    val subscriberApiHandler: AccountRepository,
    val appDatabase: AppDatabase,
    val firebaseContract: FirebaseContentRepository
) : BaseCancellable<LogoutPresenter>(), LogoutRepository {

    override fun logout(success: () -> Unit, error: (ApiError) -> Unit) {
        subscriberApiHandler.logout({ topic ->
            firebaseContract.unsubscribeTopic(topic)
            // Because the subscriber is deleted before success() runs, the caller finds no stored
            // subscriber once it is notified.
            appDatabase.deleteSubscriber()

            // Notify
            success()
        }) {
            // Notify
            error(it)
        }
    }

    override fun cancel() {

    }


}
