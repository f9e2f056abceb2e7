package app.auth.signin

import android.content.Context
import com.api.model.LookUpType
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class SignInPresenter @Inject constructor(
    val repository: EmailVerifyInteractor,
) : BasePresenter<EmailVerifyView>(), EmailVerifyPresenter {

    override fun getSavedEmail(): String {
        return repository.getEmail()
    }

    override fun setCallingCode(callingCode: String) {
        repository.setEmail(callingCode)
    }

    override suspend fun runRecoveryFlow() {
        view?.showProgress()
        // Unlike the non-suspend methods, these callbacks call the view directly with no move to
        // Main. They run on whatever thread the repository uses to invoke them.
        repository.fetchProfilesAsync({
            // Progress is closed before the profiles are bound, on success and on error alike.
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

    /**
     * The superclass call comes first so that `view` is already set when `init` receives the
     * repository config.
     */
    override fun attachView(view: EmailVerifyView) {
        super.attachView(view)
        this.view?.init(repository.getConfig())
    }

    override fun getSessionToken(): String? {
        return repository.getToken()
    }

    override fun getSubscriber(): Subscriber? {
        return repository.getSubscriber()
    }

    override fun getCurrentPhone(): String? {
        return repository.getCountryCode()
    }

    override fun getCurrentEmail(): String? {
        return repository.getLanguage()
    }

    override fun requestSignInCode(
        email: String,
        idSubscriber: String?,
        name: String?,
        forLogin: Boolean,
    ) {
        // These launches are not tied to any lifecycle, and `view` is read when each block runs,
        // not when the callback fires. Because every update is posted to Main in call order, this
        // progress update always goes ahead of any result posted by the callbacks below.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }

        // The callbacks may arrive on any thread, so each one moves its view update onto Main.
        repository.submitEmail(
            email, idSubscriber = idSubscriber, name = name, forLogin = forLogin,
            onSuccessClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.dismissProgress()
                }
            },
            onApiErrorClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptchaRequiredClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.requestCaptcha(it)
                }
            })
    }

    override suspend fun resendVerificationCode() {
        view?.showProgress()

        repository.fetchCaptcha(onSuccessClbk = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.requestCaptcha(it)
            }
        }, onApiErrorClbk = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.apiError(it)
            }
        })
    }

    override fun loadProfiles() {
        // Progress is posted here, but neither callback below dismisses it.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        repository.fetchProfiles(onProfilesReceived = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.bindProfiles(it)
            }
        }, onApiErrorClbk = {
            CoroutineScope(Dispatchers.Main).launch {
                view?.apiError(it)
            }
        })
    }

    override suspend fun resolveCountryName(countryCode: String?): String? {
        return repository.getSocialToken(countryCode)
    }

    override suspend fun verifyUser(email: String?, code: String?) {
        view?.showProgress()
        // Only the `isVerified` flag of the result is passed to the view.
        repository.verifyEmail(email, code, {
            view?.run {
                dismissProgress()
                onUserVerifySuccess(it.isVerified)
            }
        }, { error ->
            view?.run {
                dismissProgress()
                apiError(error)
            }
        })
    }

    override fun loginWithGoogle(
        email: String,
        idToken: String,
        loginType: String?,
        idSubscriber: String?,
        onlyLogin: Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        // The options are passed as named arguments, so their order here does not need to match
        // the parameter order.
        repository.loginWithGoogle(
            email = email,
            idToken = idToken,
            onSuccessClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.dismissProgress()
                }
            },
            onApiErrorClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptchaRequiredClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.requestCaptcha(it)
                }
            }, loginType = loginType, idSubscriber = idSubscriber, onlyLogin = onlyLogin)
    }

    override suspend fun loadCountries() {
        view?.showProgress()
        // Both outcomes close the progress shown above before they hand the result or the error to
        // the view.
        repository.fetchCountries(onCountriesReceived = {
            view?.dismissProgress()
            view?.bindCountry(it)
        }, onApiErrorClbk = {
            view?.dismissProgress()
            view?.apiError(it)
        })
    }

    override suspend fun lookUpCountry(lookUpType: LookUpType, query: String) {
        view?.showProgress()
        repository.lookUpUser(
            lookUpType, query,
            onSuccessClbk = {
                view?.run {
                    dismissProgress()
                    onResendSuccess(it)
                }
            },
            onApiErrorClbk = {
                view?.run {
                    dismissProgress()
                    apiError(it)
                }
            }
        )
    }

    override fun loginWithApple(
        context: Context,
        loginType: String?,
        idSubscriber: String?,
        onlyLogin: Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        repository.loginWithApple(
            context = context,
            onSuccessClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.dismissProgress()
                }
            },
            onApiErrorClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apiError(it)
                }
            },
            onCaptchaRequiredClbk = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.requestCaptcha(it)
                }
            }, loginType = loginType, idSubscriber = idSubscriber, onlyLogin = onlyLogin)
    }
}
