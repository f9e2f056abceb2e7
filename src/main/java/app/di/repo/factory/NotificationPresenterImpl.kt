/*
 * Presenter that reads and changes notifications directly through the repository's database.
 * attachView calls init on the view. loadNotifications queries by subscriber id when the user is
 * logged in, and otherwise calls getNotification with no argument; either way it hands the
 * resulting LiveData to the view.
 */
package app.di.repo.factory

import androidx.lifecycle.LiveData
import com.api.model.notification.Notification
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BasePresenter

class NotificationPresenterImpl @Inject constructor(
    val repository: NotificationRepository
) : BasePresenter<NotificationView>(), NotificationPresenter {

    override fun attachView(view: NotificationView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun loadNotifications() {
        // The LiveData itself is passed on rather than a snapshot, so any observing happens in the
        // view.
        val list: (LiveData<List<Notification>>) -> Unit = {
            view?.showNotifications(it)
        }
        if (repository.database.isLoggedIn()) {
            val database = repository.database
            list.invoke(database.getNotification(database.getSubscriberId()))
        } else
            list.invoke(repository.database.getNotification())
    }

    override fun markAsRead() {
        repository.database.updateNotificationAsRead()
    }

    /**
     * Clears the view without calling super, so later view?. calls do nothing.
     */
    override fun detachView() {
        view = null
    }

    override fun getSubscriber(): Subscriber? {
        return repository.database.getSubscriber()
    }

    override fun deleteNotification(notification: Notification) {
        repository.database.deleteNotification(notification)
    }
}
