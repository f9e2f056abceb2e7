/*
 * Declares what the social login screen's presenter can do: load profiles, log in through Google,
 * Facebook or email with shared captcha and sign-up arguments, and fetch a captcha; the two
 * loaders suspend.
 */
package app.login.social

import ui.mvp.Presenter

interface SocialLoginPresenter : Presenter<SocialLoginView>{
    suspend fun loadProfiles()

    fun loginWithGoogle(
        email: String,
        idToken: String,
        captchaId: String?,
        captchaText: String?,
        isSignUp: Boolean
    )

    fun loginWithFacebook(
        captchaId: String?,
        captchaText: String?,
        isSignUp: Boolean
    )

    fun loginWithEmail(
        email: String,
        captchaId: String?,
        captchaText: String?,
        isSignUp: Boolean
    )

    suspend fun loadCaptcha()
}
