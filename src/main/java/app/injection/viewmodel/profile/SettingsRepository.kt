/*
 * Defines the data source behind the settings presenter: stored preferences, an observable
 * subscriber record, login state and notification topic control. It is cancellable against a
 * SettingsPresenter.
 */
package app.injection.viewmodel.profile

import androidx.lifecycle.LiveData
import com.api.model.subscriber.Subscriber
import ui.mvp.Cancellable

interface SettingsRepository : Cancellable<SettingsPresenter> {
    val languageCode: String
    val downloadVideoQuality: Int
    fun setTheme(theme: Int)
    val theme: Int
    fun updateWifiStatus(enabled: Boolean)
    val wifiStatus: Boolean
    val subscriberLiveData: LiveData<Subscriber>
    fun reloadSubscriber()
    val isLoggedIn: Boolean
    fun updateSubscriberId()
}
