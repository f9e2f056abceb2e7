/*
 * Backs the settings screen with three sources. Preferences come from PrefManager, the subscriber
 * record and login state come from AppDatabase, and notification subscriptions go through the
 * Firebase content loader. Every property is a getter evaluated on each access, so nothing is
 * cached here. Each call is read from or forwarded to one of these three sources.
 */
package app.injection.viewmodel.profile

import androidx.lifecycle.LiveData
import app.content2.FireContentLoader as FirebaseContentRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.subscriber.Subscriber
import ui.mvp.BaseCancellable
import javax.inject.Inject

class SettingsRepositoryImpl @Inject constructor(private val prefManager: PrefManager, private val firebaseContract: FirebaseContentRepository, private val appDatabase: AppDatabase) : BaseCancellable<SettingsPresenter>(), SettingsRepository {

    override val languageCode: String
        get() = prefManager.languageCode
    override val downloadVideoQuality: Int
        get() = prefManager.downloadVideoQuality

    override fun setTheme(theme: Int) {
        prefManager.theme = theme
    }

    override val theme: Int
        get() = prefManager.theme
    override val wifiStatus: Boolean
        get() = prefManager.wifiStatus

    override fun updateWifiStatus(enabled: Boolean) {
        prefManager.updateWifiStatus(enabled)
    }

    override val subscriberLiveData: LiveData<Subscriber>
        get() = appDatabase.getSubscriberLiveData() as LiveData<Subscriber>

    /**
     * Runs four steps in order: stop notifications, leave the topic for the stored subscriber id,
     * join that topic again, then restart notifications. The subscriber id is read from the
     * database separately for each topic call. If no subscriber is stored, both topic calls
     * receive null.
     */
    override fun reloadSubscriber() {
        firebaseContract.unsubscribeNotifications()
        firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
        firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
        firebaseContract.subscribeNotifications()
    }

    override val isLoggedIn: Boolean
        get() = appDatabase.isLoggedIn()

    /**
     * Runs only the first two steps of reloadSubscriber, so nothing is subscribed again
     * afterwards.
     */
    override fun updateSubscriberId() {
        firebaseContract.unsubscribeNotifications()
        firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
    }

    /**
     * Tracks no pending work, so there is nothing to cancel.
     */
    override fun cancel() {}

}
