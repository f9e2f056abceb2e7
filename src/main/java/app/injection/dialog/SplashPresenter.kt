/*
 * Presenter for a splash screen that passes status checks and the country and parental-control
 * fetches straight to the injected SplashRepository. loadConfig instead gives the repository
 * callbacks that update the attached view. The view's init runs right after the base attach.
 * Detaching cancels repository work and clears the view, so callbacks that arrive later find no
 * view and change nothing.
 */
package app.injection.dialog

import com.api.model.CountryInformation
import com.api.model.ParentalControlResponse
import app.sdk.network.ApiError
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class SplashPresenter @Inject constructor(private val repository: SplashRepository) :
    BasePresenter<SplashView>(), SplashPresenterContract {

    override fun isConnected(): Boolean {
        return repository.isConnected()
    }

    override fun attachView(view: SplashView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun isUpdateRequired(): Boolean {
        return repository.isUpdateRequired()
    }

    override suspend fun loadConfig() {
        // Each callback launches on Dispatchers.Main so the view is only touched on the main
        // thread. Each one hides progress before showing the config or the error.
        repository.fetchConfig({ configuration ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    hideProgress()
                    showConfig(configuration)
                }
            }
        }) { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    hideProgress()
                    showError(error)
                }
            }
        }
    }

    override fun isMaintenanceMode(): Boolean {
        return repository.isMaintenanceMode()
    }

    override suspend fun fetchCountryInfo(
        onSuccess: (CountryInformation) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        repository.fetchCountryInfo(onSuccess, onError)
    }

    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun isReady(): Boolean {
        return repository.isReady()
    }

    override fun isLoggedIn(): Boolean {
        return repository.isLoggedIn()
    }

    override suspend fun fetchParentalControl(
        onSuccess: (ParentalControlResponse) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        repository.fetchParentalControl(onSuccess, onError)
    }

}
