/*
 * Presenter that runs the login screen by passing each request to the injected LoginInteractor and
 * turning its callbacks into LoginView calls. Each request method shows the loading indicator
 * first. Every success, error or captcha callback then hides it and gives the result to the view.
 * Each callback reads the view through the nullable view property, so a result that arrives after
 * detachView has cleared it is dropped. attachView must run before any request for results to
 * reach a screen.
 */
package app.auth.login

import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.content.util.trackEventWithDefaults
import app.sdk.network.ApiError
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import ui.mvp.BasePresenter

class LoginPresenter2 @Inject constructor(
    private val repository: LoginInteractor
) :
    BasePresenter<LoginView>(), LoginPresenter {
    override fun isLoggedIn(): Boolean? = repository.isSessionActive()

    override fun getSubscriber(): Subscriber? = repository.getSubscriber()

    override fun attachView(view: LoginView) {
        super.attachView(view)
        // init is called through this.view only after the base class has stored the view, so it
        // reaches the view that was just attached.
        this.view?.init()
    }

    override fun detachView() {
        // The interactor is told to cancel before the reference is cleared. Any callback that
        // still fires afterwards finds view null and does nothing.
        repository.cancel()
        this.view = null
    }

    override fun resetState() {
        repository.clearSession()
    }

    override suspend fun verifyLookUp(
        type: LookUpType,
        identifier: String,
        firstValue: String?,
        secondValue: String?
    ) {
        // Loading is shown before the async lookup starts. Both callbacks hide it, and success
        // hands its value to onResendSuccess.
        view?.showLoading()

        repository.loginWithLookUpAsync(
            type, identifier, firstValue, secondValue, { success ->
                this.view?.let {
                    it.hideLoading()
                    it.onResendSuccess(success)
                }
            },
            { error ->
                this.view?.let {
                    it.hideLoading()
                    it.showError(error)
                }

            }
        )

    }

    override fun performLogin(loginType: LoginType, identifier: String?, password: String?, captchaToken: String?, otp: String?, deviceToken: String?, countryCode: String?, keepSignedIn: Boolean?) {
        this.view?.showLoading()

        repository.login(
            type = loginType,
            login = identifier,
            countryCallingCode = password,
            countryIso = captchaToken,
            referralCode = otp,
            pin = deviceToken,
            captcha = countryCode,
            truecalleAuth = keepSignedIn,
            onSuccess = {
                // After a successful login, load the subscriber's profiles
                this.view?.let {
                    // Loading stays visible across this nested profile fetch and is hidden only
                    // when the fetch finishes. The view captured as it when login succeeded
                    // receives the profiles or the error, even if the property has changed since.
                    repository.fetchProfiles(onSuccess = { result ->
                        it.bindProfiles(data = result)
                        it.hideLoading()
                    },
                        onError = { err ->
                            it.showError(err)
                            it.hideLoading()

                        })
                }
            },
            onError = { error ->
                this.view?.let {
                    it.hideLoading()
                    it.showError(error)
                }

            },
            onCaptcha = { captcha ->
                this.view?.let {
                    // A captcha challenge is not treated as an error. Loading is cleared and the
                    // captcha goes to onCaptchaReceived.
                    it.hideLoading()
                    it.onCaptchaReceived(captcha = captcha)
                }

            },
        )


    }

    override fun cancelRequests() {
        // Although the method is named for cancelling, it reloads profiles through refreshProfiles
        // and delivers the list with onProfileListRecieve.
        this.view?.showLoading()

        repository.refreshProfiles(
            onSuccess = { profiles ->
                this.view?.let {
                    it.hideLoading()
                    it.onProfileListRecieve(profileList = profiles)

                }
            },
            onError = { error ->
                this.view?.let {
                    it.hideLoading()
                    it.showError(error)
                }

            })
    }

    override suspend fun requestCaptcha() {
        // The try only catches exceptions thrown out of the fetchCaptcha call itself. Failures
        // reported through onError reach showError with the interactor's own error.
        try {
            this.view?.showLoading()
            repository.fetchCaptcha(onSuccess = { captcha ->
                this.view?.let {
                    it.hideLoading()
                    it.showCaptcha(captcha = captcha)
                }

            },onError = { error ->
                this.view?.let {
                    it.hideLoading()
                    it.showError(error)
                }
            })
        } catch (e: Exception) {
            this.view?.let {
                it.hideLoading()
                // The exception is replaced by a fixed ApiError with a generic retry message, so
                // its details never reach the user.
                it.showError(ApiError(0, "Please try again.."))
            }
        }
    }

    override suspend fun resendCode() {
        try {
            this.view?.showLoading()
            // Resending fetches a new captcha just as requestCaptcha does. The difference is that
            // it passes the result to onCaptchaReceived instead of showCaptcha.
            repository.fetchCaptcha(onSuccess = { captcha ->
                this.view?.let {
                    it.hideLoading()
                    it.onCaptchaReceived(captcha = captcha)
                }

            },onError = { error ->
                this.view?.let {
                    it.hideLoading()
                    it.showError(error)
                }
            })
        } catch (e: Exception) {
            this.view?.let {
                it.hideLoading()
                it.showError(ApiError(0, "Please try again.."))
            }
        }
    }

    override suspend fun requestLookUp(
        type: LookUpType,
        identifier: String,
        firstValue: String?,
        secondValue: String?
    ) {
        this.view?.showLoading()

        // Analytics run before the view update, and only when TrackerWrapper has both an instance
        // and a tracker. Success events send the identifier as both identifier and request.
        // Failure events send the error's reason and its code as a string.
        repository.loginWithLookUp(
            type,
            identifier,
            firstValue,
            secondValue,
            onSuccess = { result ->
                TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                    trackEventWithDefaults(
                        tracker,
                        action = "success",
                        identifier = identifier,
                        request = identifier
                    )
                }
                this.view?.let {
                    it.hideLoading()
                    it.showSuccess(result)
                }
            },

            onError = { err ->

                TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                    trackEventWithDefaults(
                        tracker, action = "failure",
                        reason = err.reason, code = err.code.toString()
                    )
                }
                this.view?.let {
                    it.hideLoading()
                    it.showError(err)
                }

            })
    }

}
