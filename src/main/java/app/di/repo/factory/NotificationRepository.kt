/*
 * Gives the presenter access to AppDatabase through the database field. Its cancel is a no-op.
 */
package app.di.repo.factory

import com.api.db.AppDatabase
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class NotificationRepository @Inject constructor(val database: AppDatabase) :
    BaseCancellable<NotificationPresenter>(), Cancellable<NotificationPresenter> {

    override fun cancel() = Unit
}
