/*
 * Connects the parental-control view to the repository. Many of its suspend methods show a loading
 * indicator, call a repository operation with success and error lambdas, then hide the indicator
 * and pass the result to a view method. The view is read through the nullable `view`, so callbacks
 * that arrive while no view is held leave the UI untouched. verifyPin, setPin and updateProfilePin
 * instead report to callbacks supplied by the caller. changePin also writes the new value into the
 * profile stored in the local database.
 */
package app.parentalcontrol.pin

import com.api.db.AppDatabase
import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BasePresenter

class ParentalControlPresenter2 @Inject constructor(
    private val repository: ParentalControlRepository,
    private val appDatabase: AppDatabase
) : BasePresenter<ParentalControlView>(), ParentalControlPresenter {

    /**
     * Calls init only after the base class has attached the view.
     */
    override fun attachView(mvpView: ParentalControlView) {
        super.attachView(mvpView)
        view?.init()
    }

    /**
     * Shows no loading indicator: the repository result goes straight to showPinSaved, and any
     * error goes to showError.
     */
    override suspend fun updateProfile(settings: String, pin: String?, value: String) {
        repository.changeProfileSetting(settings, value,
            { success ->
                view?.showPinSaved(success)
            },
            { error ->
                view?.showError(error)
            }
        )
    }

    /**
     * Hides the indicator in both branches, then shows the text carried in `success.value`.
     */
    override suspend fun updatePinStatus(pin: String, value: String?) {
        view?.showLoading()
        repository.updateProfile(pin, value,
            onSuccess = { success ->
                view?.hideLoading()
                success.value.let { view?.showMessage(it) }
            },
            onError = { apiError ->
                view?.hideLoading()
                apiError.let { view?.showError(it) }
            }
        )

    }

    /**
     * Both caller callbacks run only while a view is attached. Without a view, neither hideLoading
     * nor onSuccess/onError runs, so the caller gets no answer at all.
     */
    override suspend fun verifyPin(pin: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        view?.showLoading()
        repository.loadProfile(pin,
            onSuccess = { success ->
                view?.let {
                    it.hideLoading()
                    onSuccess(success)
                }
            },
            onError = { apiError ->
                view?.let {
                    it.hideLoading()
                    onError(apiError)
                }
            }
        )
    }

    /**
     * Passes the caller's callbacks to the repository unchanged, so unlike verifyPin they fire
     * whether or not a view is attached.
     */
    override suspend fun setPin(pin: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        repository.fetchPgRatings(pin, onSuccess, onError)
    }

    /**
     * The repository's success payload is dropped, and the caller only ever receives true.
     */
    override suspend fun updateProfilePin(pin: String, setting: String, newPin: String, onSuccess: (Boolean) -> Unit, onError: (ApiError) -> Unit) {
        // Callbacks are only forwarded while a view is attached
        repository.changeProfileSetting(pin, newPin, {
            if (view != null) onSuccess(true)
        }, {
            if (view != null) onError(it)
        })
    }

    override suspend fun changePin(oldPin: String, newPin: String) {
        view?.showLoading()
        repository.updateProfileRating(oldPin, newPin,
            onSuccess = { success ->
                view?.let { attachedView ->
                    attachedView.hideLoading()
                    // Runs only after the server accepts the change, and only while a view is
                    // attached. The local profile found by oldPin has its pgrating set to newPin
                    // so the cached copy matches. With no view, the database is left unchanged.
                    val profile = appDatabase.getProfileById(oldPin)
                    profile.pgrating = newPin
                    appDatabase.updateProfile(profile)
                    attachedView.showStatusSuccess(success)
                }
            },
            onError = { error ->
                view?.hideLoading()
                view?.showError(error)
            }
        )
    }

    override suspend fun updateSetting(pin: String, setting: Boolean?) {
        view?.showLoading()
        repository.loadProfile(pin,
            onSuccess = { success ->
                view?.let { attachedView ->
                    attachedView.hideLoading()
                    // Only an explicit true picks showSuccess. Both false and null fall through,
                    // so setting = null leads to showProfileSuccess.
                    if (setting == true) {
                        attachedView.showSuccess(success, pin)
                    } else {
                        attachedView.showProfileSuccess(success, pin)
                    }
                }
            },
            onError = { error ->
                view?.hideLoading()
                view?.showError(error)
            }
        )
    }

    /**
     * Synchronous passthrough with no loading state or view interaction.
     */
    override fun hasPin(): Boolean {
        return repository.hasPin()
    }

    override fun getSubscriber(): Subscriber? = repository.getSubscriber()

    /**
     * A null list from the repository is returned as it is.
     */
    override fun getProfiles(): MutableList<Profile>? {
        return repository.getProfiles()
    }

    /**
     * Reloads the parental-control data and hands it to showParentalControl.
     */
    override suspend fun refreshProfile() {
        view?.showLoading()
        repository.fetchParentalControl(
            { res -> view?.hideLoading()
                view?.showParentalControl(res)
            }, { err -> view?.hideLoading()
                view?.showError(err)
            }
        )
    }

}
