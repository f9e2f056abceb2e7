/*
 * Relays a sign-in screen's actions to an interactor and routes each result back to the attached
 * view. Suspend methods call the view straight from their callbacks, while the plain methods post
 * every view update through a new main-dispatcher coroutine. Most operations show progress first,
 * then a success callback binds data or an error callback calls apiError. The read-only properties
 * and email just delegate to the interactor, so the presenter keeps no state of its own beyond the
 * view.
 */
package app.auth.signin

import android.content.Context
import com.api.model.LookUpType
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

/**
 * Every view call uses a safe call, so a result that arrives while no view is attached is dropped
 * without error.
 */
class SignInPresenter @Inject constructor(
    val repository: EmailVerifyInteractor,
) : BasePresenter<EmailVerifyView>(), EmailVerifyPresenter {

    /**
     * The value lives only in the interactor, so reads after a write see whatever the interactor
     * now holds.
     */
    override var email: String
        get() {
            return repository.email
        }
        set(callingCode) {
            repository.email = callingCode
        }

    override suspend fun resendCode() {
        view?.showProgress()
        // These callbacks touch the view directly with no dispatcher switch, so they run on
        // whatever thread the interactor calls them from.
        repository.fetchProfilesAsync({
            view?.run {
                dismissProgress()
                bindProfiles(it)
            }
        }, {
            view?.run {
                dismissProgress()
                apiError(it)
            }
        })
    }

    override fun attachView(view: EmailVerifyView) {
        super.attachView(view)
        // Runs after super.attachView so that this.view is already the new view when it receives
        // the interactor's config.
        this.view?.init(repository.config)
    }

    override val token: String? get() {
        return repository.token
    }

    override val subscriber: Subscriber? get() {
        return repository.subscriber
    }

    override val countryCode: String? get() {
        return repository.countryCode
    }

    override val language: String? get() {
        return repository.language
    }

    override fun registerUser(
        email: String,
        idSubscriber: String?,
        name: String?,
        forLogin: Boolean,
    ) {
        // Launch returns at once, so submitEmail below starts without waiting for the progress
        // indicator to appear.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }

        // Arguments are passed by name: idSubscriber becomes password, name becomes countryCode
        // and forLogin becomes isNewUser. On success the launched coroutine's body is
        // SocialLoginSuccessRetry built from this.
        repository.submitEmail(
            email, password = idSubscriber, countryCode = name, isNewUser = forLogin,
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch(block = SocialLoginSuccessRetry(this))
            },
            onError = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptcha = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.onCaptchaReceived(it)
                }
            })
    }

    override suspend fun fetchConfig() {
        view?.showProgress()

        repository.fetchCaptcha(onSuccess = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.onCaptchaReceived(it)
            }
        }, onError = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.apiError(it)
            }
        })
    }

    override fun resetState() {
        // Progress is posted here, and both callbacks below dismiss it.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        // Each callback launches its own main coroutine, so dismissProgress always runs before
        // bindProfiles or apiError in that same coroutine.
        repository.fetchProfiles(onSuccess = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.dismissProgress()
                view?.bindProfiles(it)
            }
        }, onError = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.dismissProgress()
                view?.apiError(it)
            }
        })
    }

    override suspend fun getSocialToken(countryCode: String?): String? {
        return repository.getSocialToken(countryCode)
    }

    override suspend fun updateEmail(email: String?, code: String?) {
        view?.showProgress()
        repository.verifyEmail(email, code, {
            view?.run {
                dismissProgress()
                // The view gets only the isVerified flag from the interactor's result.
                onUserVerifySuccess(it.isVerified)
            }
        }, { error ->
            view?.run {
                dismissProgress()
                apiError(error)
            }
        })
    }

    override fun signInWithEmail(
        email: String,
        idToken: String,
        loginType: String?,
        idSubscriber: String?,
        onlyLogin: Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        // idToken is sent as code, loginType as firstName and idSubscriber as lastName; success
        // runs SocialLoginSuccessOnce as the coroutine body.
        repository.signInWithEmail(
            email = email,
            code = idToken,
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch(block = SocialLoginSuccessOnce(this))
            },
            onError = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptcha = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.onCaptchaReceived(it)
                }
            }, firstName = loginType, lastName = idSubscriber, isNewUser = onlyLogin)
    }

    override suspend fun clearSession() {
        view?.showProgress()
        // Unlike resetState, these callbacks call the view without posting to the main dispatcher.
        repository.fetchCountries(onSuccess = {
            view?.dismissProgress()
            view?.bindCountry(it)
        }, onError = {
            view?.dismissProgress()
            view?.apiError(it)
        })
    }

    override suspend fun lookUpUser(lookUpType: LookUpType, query: String) {
        view?.showProgress()
        repository.lookUpUser(
            lookUpType, query,
            onSuccess = {
                view?.run {
                    dismissProgress()
                    // String toBoolean is true only for "true" in any letter case, so "TRUE" gives
                    // true while "yes" or "1" gives false.
                    onUserVerifySuccess(it.value.toBoolean())
                }
            },
            onError = {
                view?.run {
                    dismissProgress()
                    apiError(it)
                }
            }
        )
    }

    override fun showCaptcha(
        context: Context,
        loginType: String?,
        idSubscriber: String?,
        onlyLogin: Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        // loginType is passed as email and idSubscriber as password. On success the presenter
        // itself, not the coroutine scope, builds SocialLoginSuccessLambda, which is then invoked
        // inside the main coroutine.
        repository.requestCaptcha(
            context = context,
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch { SocialLoginSuccessLambda(this@SignInPresenter)() }
            },
            onError = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptchaReceived = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.onCaptchaReceived(it)
                }
            }, email = loginType, password = idSubscriber, isNewUser = onlyLogin)
    }
}
