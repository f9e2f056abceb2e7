/*
 * Declares the data side of the login flow: loading profiles, account lookup, credential login,
 * captcha fetching, and reading or clearing the session. Results come back through onSuccess and
 * onError lambdas rather than return values. login also has a third path, onCaptcha. The interface
 * extends Cancellable parameterised by LoginPresenter.
 */
package app.auth.login

import app.sdk.network.ApiError
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.Cancellable

interface LoginInteractor : Cancellable<LoginPresenter> {

    fun fetchProfiles(
        onSuccess: (List<Profile>) -> Unit,
        onError: (ApiError) -> Unit
    )

    fun refreshProfiles(
        onSuccess: (List<Profile>) -> Unit,
        onError: (ApiError) -> Unit
    )

    /**
     * Takes the same arguments as loginWithLookUp. Both callbacks are suspend lambdas, so they can
     * call other suspending functions.
     */
    suspend fun loginWithLookUpAsync(lookUpType: LookUpType,
                                     lookUpData: String,
                                     lookUpCountryIso: String?,
                                     updateNumber: String?,
                                     onSuccess: suspend (Success) -> Unit,
                                     onError: suspend (ApiError) -> Unit)

    /**
     * Only type and the three callbacks are non-nullable. Every credential field, including
     * truecalleAuth, may be null.
     */
    fun login(
        type: LoginType,
        login: String?,
        countryCallingCode: String?,
        countryIso: String?,
        referralCode: String?,
        pin: String?,
        captcha: String?,
        onSuccess: (Subscriber) -> Unit,
        onError: (ApiError) -> Unit,
        onCaptcha: (Captcha) -> Unit,
        truecalleAuth: Boolean?
    )

    /**
     * The call suspends, yet its callbacks are plain lambdas, unlike those of the lookup methods.
     */
    suspend fun fetchCaptcha(
        onSuccess: (Captcha) -> Unit,
        onError: (ApiError) -> Unit
    )


    suspend fun loginWithLookUp(
        lookUpType: LookUpType,
        lookUpData: String,
        lookUpCountryIso: String?,
        updateNumber: String?,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit
    )


    /**
     * Both accessors return nullable values, so callers must handle a null session flag apart from
     * false.
     */
    fun getSubscriber(): Subscriber?

    fun isSessionActive(): Boolean?

    fun clearSession()
}
