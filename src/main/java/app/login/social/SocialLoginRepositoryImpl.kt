/*
 * Drives social sign-in and sign-up against the subscriber API, then loads and stores the
 * account's profiles. Facebook entry points first fetch the Facebook profile and then take a token
 * path, while Google goes straight to performLogin. performLogin and registerAccount call each
 * other: a successful registration re-enters performLogin in its non-registration mode, and a 6001
 * error from that mode can fall back to registration. The most recent request of each kind is held
 * in loginCall or signupCall, so cancel() can stop it.
 */
package app.login.social

import app.content.util.AppUtils
import android.content.Context
import app.analytics.tracking.TrackerWrapper
import app.content.util.applyDefaultNotification
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.logEvent
import app.content.util.subscribeWithDate
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.SubscriberSync
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ProfileRepository
import retrofit2.Call as ApiCall
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.ui.common.clearApiCache
import app.ui.common.getLoginTypeLabel
import app.ui.common.sortProfiles
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.streamnxt.plus.R
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.FacebookResult
import java.util.Date
import javax.inject.Inject
import ui.mvp.BaseCancellable

class SocialLoginRepositoryImpl @Inject constructor(
    val subscriberApiHandler: AccountRepository,
    val profileApiHandler: ProfileRepository,
    val appDatabase: AppDatabase,
    val firebaseContract: FirebaseContentRepository,
    val prefManager: PrefManager,
    val firebaseAuthHandler : SubscriberSync,
    val context: Context
) : BaseCancellable<SocialLoginPresenter>(), SocialLoginRepository{

    override fun getConfig(): Config? = prefManager.appConfig
    /**
     * Each new request overwrites these handles, so cancel() reaches only the most recent sign-up
     * and login requests.
     */
    var signupCall: ApiCall<ApiResult<Success>>? = null
    var loginCall: ApiCall<ApiResult<Success>>? = null
    private fun fetchFacebookProfile(
        email : String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit,
        referralCode: String?,
        referralSource: String?,
        isLogin : Boolean) {
        // When email is null, the Facebook access token goes through performLogin. When an email
        // is given, the token and that email go either to registration or to a direct registerUser
        // call, depending on isLogin.
        FacebookLoginContract.fetchProfileDataAsync { result ->
            if (result is FacebookResult.Success && email.isNull()) {
                performLogin(LoginType.FACEBOOK, null, result.profile.authKey, result.profile.email,success, apiError, captcha, referralCode, referralSource, isLogin)
            }
            else if(result is FacebookResult.Success && AppUtils.isNotNull(email)){
                    if(isLogin){
                        registerAccount(LoginType.FACEBOOK, null, result.profile.authKey!!, email,success, apiError, captcha, referralCode, referralSource)
                    }
                else {
                        // referralSource travels as captchaText and referralCode as referenceId,
                        // the same mapping performLogin and registerAccount use.
                        loginCall = subscriberApiHandler.registerUser(
                            email,
                            fbToken = result.profile.authKey,
                            success = FacebookLoginSuccessHandler(captcha, this, result.profile.authKey, success, apiError),
                            error = FacebookLoginFailureHandler(apiError),
                            captchaText = referralSource, referenceId = referralCode
                        )
                    }
            }
            else if (result is FacebookResult.Error) {
                // A Facebook error with no error object still reaches the caller, as code 0 with
                // an empty message.
                apiError(ApiError(result.graphResponse.error?.errorCode?:0, result.graphResponse.error?.errorMessage?:""))
            }
        }
    }

    private fun performLogin(
        type: LoginType,
        idToken: String? = null,
        accessToken: String? = null,
        email: String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit, referralCode: String?, referralSource: String?,
        isLogin : Boolean
    ) {

        // The token that must be present depends on the provider: idToken for GOOGLE, accessToken
        // for every other type. Without it, the caller gets error 6003 and no request is made.
        if (AppUtils.isNotNull(if (type == LoginType.GOOGLE)
                idToken
            else accessToken)) {

            // isLogin true sends the user to registerAccount, and false sends them to
            // registerUser, so the flag is read here exactly as the code uses it.
            if(isLogin) {
                registerAccount(type, idToken, accessToken, email,success, apiError, captcha, referralCode, referralSource)
            }else {
                loginCall = subscriberApiHandler.registerUser(email, gToken = idToken,
                    fbToken = accessToken,
                    success = { res ->
                        if (AppUtils.isNotNull(res.captcha)) {
                            // A captcha in the response stops the flow, and the caller must answer
                            // it before the subscriber is fetched.
                            captcha(res.captcha!!)
                        }
                        else {
                            context.clearApiCache()
                            // both expiry values are read, but neither decides anything here
                            prefManager.sessionExpiry
                            prefManager.authExpiry
                            // The `!!` relies on the same provider-specific token having passed
                            // the check above.
                            subscriberApiHandler.fetchSubscriber(success = SubscriberLoginAction(type, if (type == LoginType.GOOGLE) idToken!! else accessToken!!,
                                this@SocialLoginRepositoryImpl, success),
                                error = ApiErrorCallback(apiError))
                        }
                    }, error = {
                        TrackerWrapper.getInstance()?.tracker?.apply {
                            // Failures are logged with the provider label before the error is
                            // routed.
                            logEvent(this, getLoginTypeLabel(type.name), "Failure", it.reason,
                                it.code.toString()
                            )
                        }
                        if(it.code==6001){
                            if(prefManager.appConfig?.featureEnabled?.signupCaptcha==true) {
                                apiError(it)
                            }else{
                                registerAccount(type, idToken, accessToken, email,success, apiError, captcha, referralCode, referralSource)
                            }
                        }else apiError(it)}, captchaText = referralSource, referenceId = referralCode)
            }
        } else apiError(ApiError(6003, context.resources.getString(R.string.try_again)))
    }

    /**
     * Registers a new subscriber for the given provider token. On success it logs the event and
     * then runs performLogin with isLogin false and no referral values, so the follow-up request
     * is registerUser rather than another registration.
     */
    private fun registerAccount(
        type: LoginType,
        idToken: String?,
        accessToken: String?,
        email: String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit,
        referralCode: String?,
        referralSource: String?
    ) {
        // Stored in signupCall so cancel() can stop it; a later call replaces the reference.
        signupCall = subscriberApiHandler. registerSubscriber(type,
        googleToken = idToken, facebookToken = accessToken, success = {
            TrackerWrapper.getInstance()?.tracker?.logRenewal(Subscriber(it.value, email = email), Date())
            TrackerWrapper.getInstance()?.tracker?.applyDefaultNotification(type.name, "Success", masterId = email)
            performLogin(type, idToken, accessToken, email,success, apiError, captcha, null, null, false)
        }, error = {
            TrackerWrapper.getInstance()?.tracker?.applyDefaultNotification(type.name, "Failure", it.reason, masterId = email)
            apiError(it)
        }, captchaText = referralSource,
            referenceId = referralCode)
    }

    /**
     * Loads the profiles and sorts them by count before handing them on.
     */
    override suspend fun collectProfiles(
        onSuccess: suspend (List<Profile>) -> Unit,
        onError : suspend (ApiError) -> Unit
    ) {
        profileApiHandler.loadProfiles({ profiles ->
            if (profiles.isEmpty()) {
                // An empty list is reported as error -2 rather than passed to onSuccess.
                val apiError = ApiError(-2, "No data found")
                onError(apiError)
            }
            else if(profiles.size == 1){
                // With one profile, saving it and updating the subscriber happen only when a
                // subscriber is stored locally. onSuccess still receives the list either way.
                appDatabase.getSubscriber()?.let {
                    appDatabase.saveProfiles(profiles)
                    appDatabase.updateSubscriber(it)
                    TrackerWrapper.getInstance()?.tracker?.subscribeWithDate(it)
                }
                onSuccess(profiles)
            }
            else{
                // With two or more profiles, the list is ordered by sortProfiles using the stored
                // subscriber id, and this ordered list is both saved and returned.
                val sProfiles = sortProfiles(profiles, appDatabase.getSubscriberId(), true)
                appDatabase.saveProfiles(sProfiles)
                onSuccess(sProfiles)
            }
        }, onError)
    }
    override fun loginWithGoogle(
        email: String,
        idToken: String,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit,
        referralCode: String?,
        referralSource: String?,
        isLogin : Boolean
    ) {
        // Only idToken is passed, so accessToken keeps its null default and the GOOGLE check in
        // performLogin tests idToken.
        performLogin(
            LoginType.GOOGLE,
            idToken, email = email,
            success = success, apiError = apiError, captcha = captcha,
            referralCode = referralCode, referralSource = referralSource, isLogin = isLogin)
    }

    /**
     * Either handle may be null if that request was never started.
     */
    override fun cancel() {
        loginCall?.cancel()
        signupCall?.cancel()
    }

    override fun loginWithEmail(
        email: String,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit,
        referralCode: String?,
        referralSource: String?,
        isLogin : Boolean
    ) {
        // The email login still goes through the Facebook profile fetch, with the given non-null
        // email selecting the email branch there.
        fetchFacebookProfile(email,success, apiError, captcha, referralCode, referralSource, isLogin)
    }

    override fun loginWithFacebook(
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: (Captcha) -> Unit,
        referralCode: String?,
        referralSource: String?,
        isLogin: Boolean
    ) {
        // A null email makes fetchFacebookProfile use the email from the Facebook profile and go
        // through performLogin.
        fetchFacebookProfile(null,success, apiError, captcha, referralCode, referralSource, isLogin)
    }

    override suspend fun fetchCaptcha(
        captcha: (Captcha) -> Unit,
        apiError : (ApiError) -> Unit
    ) {
        // Delegates directly to the subscriber API, with no state kept here.
        subscriberApiHandler.fetchCaptcha(captcha, apiError)
    }


}
