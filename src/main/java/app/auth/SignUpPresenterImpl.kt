/*
 * Drives the sign-up screen by forwarding each user action to the injected repository and routing
 * its callbacks back to the attached view. Each request first shows the loading indicator. Each
 * callback written here re-reads the view and does nothing if it is null by then, so a response
 * that arrives after detaching is dropped. Sign-in is a two-step chain: credentials first, then a
 * profile fetch.
 */
package app.auth

import android.widget.RadioGroup
import com.api.model.LoginType
import java.util.Calendar
import javax.inject.Inject
import ui.mvp.BasePresenter

class SignUpPresenterImpl @Inject constructor(
    val repository: SignUpRepository,
) : BasePresenter<SignUpView>(), SignUpPresenter {
    override fun attachView(view: SignUpView) {
        super.attachView(view)
        // This runs after the base class has stored the view, so this.view is available here; the
        // view learns whether multi-profile mode applies.
        this.view?.setMultiProfile(repository.hasMultiProfiles())
    }
    override fun signIn(loginType: LoginType, email: String?, password: String?, token: String?, tokenSecret: String?) {
        view?.showLoading()
        repository.signInWithCredentials(
            loginType, email, password, token, tokenSecret,
            success = {
                val v = view
                if (v != null) {
                    // On credential success a second request fetches profiles, and the loader
                    // stays visible until it answers. These two callbacks hold the view captured
                    // at this moment instead of re-reading it when the response arrives.
                    val callback = ProfilesLoadedCallback(v)
                    val loginError = SignUpErrorCallback(v)
                    repository.fetchProfiles(callback, loginError)
                }
            },
            error = { error ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.showError(error)
                }

            }
        )

    }
    override fun isLoginEnabled(): Boolean = repository.isLoginEnabled()
    /**
     * Cancels pending repository requests when the view detaches.
     */
    override fun detachView() {
        repository.cancel()
    }

    /**
     * Fetches profiles for the selection list through showProfiles, separate from the post-sign-in
     * path that goes through bindProfiles.
     */
    override fun loadProfiles() {
        view?.showLoading()
        repository.fetchProfilesForSelection(
            success = { profiles ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.showProfiles(profiles)
                }
            },
            error = { loginError ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.showError(loginError)
                }
            }
        )
    }

    override fun getGoogleToken(): String? = repository.getGoogleToken()
    override fun getFacebookToken(): String? = repository.getFacebookToken()

    /**
     * Suspends for as long as the repository's fetchCaptcha suspends, but the captcha itself
     * arrives through the success callback rather than as a return value.
     */
    override suspend fun loadCaptcha() {
        view?.showLoading()
        repository.fetchCaptcha(
            success = { captcha ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.onCaptchaReceived(captcha)
                }
            },
            error = { error ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.showError(error)
                }

            }
        )
    }

    /**
     * Every field goes through unchanged, including the gender RadioGroup widget itself, so the
     * repository reads the selected gender.
     */
    override fun signUp(loginType: LoginType, name: String, emailOrMobile: String, password: String?, extraInfo: String?, calendar: Calendar?, gender: RadioGroup, textCharacter: String, captchaId: String?) {
        view?.showLoading()
        repository.signUpWithDetails(
            loginType, name, emailOrMobile, password, extraInfo, calendar, gender, textCharacter, captchaId,
            success = {
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.onSignUpSuccess()
                }
            },
            error = { error ->
                val v = view
                if (v != null) {
                    v.hideLoading()
                    v.showError(error)
                }

            }
        )
    }
}
