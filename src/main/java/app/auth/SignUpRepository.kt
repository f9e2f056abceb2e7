/*
 * Declares the data operations behind the sign-up presenter; each network call reports through a
 * success callback and an error callback instead of returning a value. It is Cancellable for the
 * presenter type, which is what the presenter's detachView calls to stop pending requests.
 */
package app.auth

import android.widget.RadioGroup
import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.subscriber.Profile
import java.util.Calendar
import ui.mvp.Cancellable

interface SignUpRepository : Cancellable<SignUpPresenter> {
    /**
     * Success carries no data; the presenter follows it with fetchProfiles.
     */
    fun signInWithCredentials(loginType: LoginType, email: String?, password: String?, token: String?, tokenSecret: String?, success: () -> Unit, error: (ApiError) -> Unit)
    fun isLoginEnabled(): Boolean
    fun fetchProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit)
    fun getGoogleToken(): String?
    fun getFacebookToken(): String?
    fun fetchProfilesForSelection(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit)
    /**
     * The only suspending member, so callers must run it inside a coroutine.
     */
    suspend fun fetchCaptcha(success: (Captcha) -> Unit, error: (ApiError) -> Unit)
    fun signUpWithDetails(loginType: LoginType, name: String, emailOrMobile: String, password: String?, extraInfo: String?, calendar: Calendar?, gender: RadioGroup, textCharacter: String, captchaId: String?, success: () -> Unit, error: (ApiError) -> Unit)
    fun hasMultiProfiles(): Boolean
}
