/*
 * Declares what the email-verification view can ask of its presenter. It exposes a mutable email
 * and read-only session values. Network-backed actions such as resending a code, fetching config
 * or looking up a user suspend. Captcha, sign-in, registration and resetState are plain calls.
 */
package app.auth.signin

import android.content.Context
import ui.mvp.Presenter
import com.api.model.LookUpType
import com.api.model.subscriber.Subscriber

interface EmailVerifyPresenter : Presenter<EmailVerifyView> {
    var email: String
    val token: String?
    val subscriber: Subscriber?
    val countryCode: String?
    val language: String?

    suspend fun resendCode()
    suspend fun fetchConfig()
    suspend fun lookUpUser(type: LookUpType, email: String)
    suspend fun updateEmail(oldEmail: String?, newEmail: String?)
    fun showCaptcha(context: Context, email: String?, password: String?, isNewUser: Boolean)
    fun signInWithEmail(email: String, code: String, firstName: String?, lastName: String?, isNewUser: Boolean)
    fun registerUser(email: String, firstName: String?, lastName: String?, isNewUser: Boolean)
    suspend fun getSocialToken(provider: String?): String?
    fun resetState()
    suspend fun clearSession()
}
