/*
 * Runs the social login screen by passing each user action to SocialLoginRepository and turning
 * its callbacks into view calls. Every action first shows the loading indicator, and every
 * callback hides it before it reports success, an error or a captcha. attachView sends the
 * repository's config to the view. detachView cancels repository work and clears the view, so any
 * later callback finds view null and does nothing. Captcha callbacks, and all callbacks of the
 * email and captcha flows, are posted to the main dispatcher. The other callbacks call the view on
 * whatever thread the repository invokes them.
 */
package app.login.social

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import ui.mvp.BasePresenter

class SocialLoginPresenterImpl @Inject constructor(
    private val repository: SocialLoginRepository
) : BasePresenter<SocialLoginView>(), SocialLoginPresenter {

    /**
     * Suspends until collectProfiles returns. Both callbacks are suspend lambdas, so they can call
     * the suspend view methods showProfiles and showLoginError directly.
     */
    override suspend fun loadProfiles() {
        view?.showLoading()
        repository.collectProfiles({
            view?.apply {
                hideLoading()
                showProfiles(it)
            }
        }, {
            view?.apply {
                hideLoading()
                showLoginError(it)
            }
        })
    }

    override fun attachView(view: SocialLoginView) {
        super.attachView(view)
        // Reads this.view only after super.attachView has run, so it initialises whatever view the
        // base class stored. The config may be null and is passed on as it is.
        this.view?.init(repository.getConfig())
    }

    override fun loginWithGoogle(
        email: String,
        idToken: String,
        captchaId: String?,
        captchaText: String?,
        isSignUp: Boolean
    ) {
        // Loading is shown at once here. The success and error callbacks then call the view
        // directly, while the captcha callback switches to the main dispatcher.
        view?.showLoading()
        repository.loginWithGoogle(
            email,
            idToken,
            onLoginOauthSuccess = {
                view?.apply {
                    hideLoading()
                    onSocialLoginSuccess()
                }
            },
            onLoginOauthError = { error ->
                view?.apply {
                    hideLoading()
                    socialLoginError("GOOGLE", error)
                }
            },
            onCaptchaError = { captcha ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        onCaptchaReceived(captcha)
                    }
                }
            },
            captchaId,
            captchaText,
            isSignUp
        )
    }

    /**
     * Does not call super.detachView. It cancels pending repository work and sets view to null
     * itself, so callbacks already queued on the main dispatcher see null and skip the view.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun loginWithFacebook(captchaId: String?, captchaText: String?, isSignUp: Boolean) {
        view?.showLoading()
        repository.loginWithFacebook(
            onLoginOauthSuccess = {
                view?.apply {
                    hideLoading()
                    onSocialLoginSuccess()
                }
            },
            onLoginOauthError = { error ->
                view?.apply {
                    hideLoading()
                    socialLoginError("FACEBOOK", error)
                }
            },
            onCaptchaError = { captcha->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        onCaptchaReceived(captcha)
                    }
                }
            },
            captchaId,
            captchaText,
            isSignUp
        )
    }

    override fun loginWithEmail(email: String,
                                captchaId: String?,
                                captchaText: String?,
                                isSignUp: Boolean
    ) {
        // Posted to the main dispatcher without waiting, so the repository call below can start
        // before showLoading actually runs.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        repository.loginWithEmail(
            email,
            onLoginOauthSuccess = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        onSocialLoginSuccess()
                    }
                }
            },
            onLoginOauthError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        socialLoginError("FACEBOOK", error)
                    }
                }
            },
            onCaptchaError = { captcha ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        onCaptchaReceived(captcha)
                    }
                }
            },
            captchaId,
            captchaText,
            isSignUp
        )
    }

    /**
     * Returns once fetchCaptcha returns. Both results reach the view on the main dispatcher, and
     * errors go to showLoginError rather than socialLoginError.
     */
    override suspend fun loadCaptcha() {
        view?.showLoading()
        repository.fetchCaptcha(onCaptchaReceived = { captcha ->
            CoroutineScope(Dispatchers.Main).launch{
                view?.apply {
                    hideLoading()
                    onCaptchaReceived(captcha)
                }
            }
        },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {
                        hideLoading()
                        showLoginError(error)
                    }
                }
            }
        )
    }
}
