/*
 * Lists what the login screen can ask of its presenter: captcha, code resend, credential login,
 * lookup and verification, cancelling, and reset. It is bound to LoginView through Presenter.
 */
package app.auth.login

import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface LoginPresenter : Presenter<LoginView> {
    suspend fun requestCaptcha()

    suspend fun resendCode()

    /**
     * Takes LoginInteractor.login's arguments minus its three callbacks.
     */
    fun performLogin(
        type: LoginType,
        login: String?,
        countryCallingCode: String?,
        countryIso: String?,
        referralCode: String?,
        pin: String?,
        captcha: String?,
        truecalleAuth: Boolean?
    )

    fun cancelRequests()

    /**
     * ForgotPasswordCoroutine calls this with null for both country ISO and update number.
     */
    suspend fun requestLookUp(lookUpType: LookUpType, lookUpData: String, lookUpCountryIso: String?, updateNumber: String?)

    fun getSubscriber(): Subscriber?

    fun isLoggedIn(): Boolean?

    suspend fun verifyLookUp(
        lookUpType: LookUpType,
        lookUpData: String,
        lookUpCountryIso: String?,
        updateNumber: String?
    )

    fun resetState()
}
