/*
 * Forwards every settings read and write to the injected repository and adds no logic of its own.
 * When the view is attached, it gives the view the repository's subscriber LiveData so the view
 * can observe changes itself. When the view is detached, it cancels the repository and then clears
 * the view reference.
 */
package app.injection.viewmodel.profile

import ui.mvp.BasePresenter
import javax.inject.Inject

class SettingsPresenterImpl @Inject constructor(private val repository: SettingsRepository) : BasePresenter<SettingsView>(), SettingsPresenter {
    override fun attachView(view: SettingsView) {
        super.attachView(view)
        // Hands over the LiveData object rather than a snapshot, so later subscriber changes reach
        // the view without the presenter querying again.
        this.view?.showSubscriber(repository.subscriberLiveData)
    }

    override val languageCode: String
        get() = repository.languageCode
    override val downloadVideoQuality: Int
        get() = repository.downloadVideoQuality

    override fun setTheme(theme: Int) {
        repository.setTheme(theme)
    }

    override val theme: Int
        get() = repository.theme

    override fun reloadSubscriber() {
        repository.reloadSubscriber()
    }

    override fun updateWifiStatus(enabled: Boolean) {
        repository.updateWifiStatus(enabled)
    }

    override val wifiStatus: Boolean
        get() = repository.wifiStatus

    override val isLoggedIn: Boolean
        get() = repository.isLoggedIn

    override fun updateSubscriberId() {
        repository.updateSubscriberId()
    }

    override fun detachView() {
        // Cancels the repository before clearing the view.
        repository.cancel()
        view = null
    }

}
