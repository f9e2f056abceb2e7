/*
 * Declares the sign-up screen's presenter contract: credential or social sign-in, sign-up with a
 * captcha id, profile loading and captcha loading, plus getters for stored social tokens and the
 * login-enabled flag.
 */
package app.auth

import android.widget.RadioGroup
import com.api.model.LoginType
import java.util.Calendar
import ui.mvp.Presenter

interface SignUpPresenter : Presenter<SignUpView> {
    fun signIn(loginType: LoginType, email: String?, password: String?, token: String?, tokenSecret: String?)
    fun isLoginEnabled(): Boolean
    fun loadProfiles()
    fun getGoogleToken(): String?
    fun getFacebookToken(): String?
    suspend fun loadCaptcha()
    fun signUp(loginType: LoginType, name: String, emailOrMobile: String, password: String?, extraInfo: String?, calendar: Calendar?, gender: RadioGroup, textCharacter: String, captchaId: String?)
}
