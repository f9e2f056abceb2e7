/*
 * Drives the pairing view from repository callbacks, wrapping each request in its matching show
 * and hide loading calls.
 */
package app.di.session2

import com.api.db.PrefManager
import com.api.model.config.Messages
import javax.inject.Inject
import ui.mvp.BasePresenter

class PairDevicePresenterImpl @Inject constructor(
    private val repository: @JvmSuppressWildcards PairDeviceRepository,
    private val prefManager: @JvmSuppressWildcards PrefManager
) : BasePresenter<PairDeviceView>(), PairDevicePresenter {

    override fun attachView(view: PairDeviceView) {
        super.attachView(view)
        // As soon as the view attaches, it is handed the app config stored in preferences.
        this.view?.init(repository.getAppConfig())
    }

    override fun onDeviceTypeSelected(deviceType: String) {
        view?.showLoading()
        repository.requestPin(deviceType, success = {
            this.view?.run {
                hideLoading()
                onDeviceTypeSuccess(it)
            }
        },
            error = {
                this.view?.run {
                    hideLoading()
                    showError(it)
                }
            }
        )
    }

    override fun submitPin(devicePin: String) {
        view?.showPinLoading()
        repository.verifyPin(devicePin, success = {
            this.view?.run {
                hidePinLoading()
                onPinSuccess(it)
            }
        },
            error = {
                this.view?.run {
                    hidePinLoading()
                    showError(it)
                }
            }
        )
    }

    override fun detachView() {
        repository.cancel()
        // Clears the view without calling the base detach, after the repository cancel has run.
        view = null
    }

    /**
     * Looks up messages by the saved language code and falls back to the "default" entry when that
     * key is missing or maps to null.
     */
    override fun getMessages(): Messages? = prefManager.appConfig?.messagesList?.get(prefManager.languageCode) ?: prefManager.appConfig?.messagesList?.get("default")
}
