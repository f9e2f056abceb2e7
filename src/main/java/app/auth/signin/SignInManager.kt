/*
 * Runs social sign-in and registration for an email verification flow, and answers the
 * interactor's lookups from preferences, the local database and remote repositories. A sign-in
 * starts in fetchFacebookProfile or signInWithEmail and reaches performLogin. With subscriberFlow
 * false that calls registerUser; otherwise startLoginRequest calls registerSubscriber and, on
 * success, calls performLogin again with subscriberFlow false so registerUser follows. A
 * registerUser success without a captcha clears the API cache, subscribes to notifications and
 * fetches the subscriber through LoginSuccessHandler. Profile fetches save lists to the database
 * and reorder them so the signed-in subscriber's profile can lead.
 */
package app.auth.signin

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
import app.network.calls.SubscriptionRepository
import app.ui.common.clearApiCache
import app.ui.common.getLoginTypeLabel
import app.ui.common.sortProfiles
import ui.mvp.BaseCancellable
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Captcha
import com.api.model.Country
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.FacebookResult
import java.util.Date
import javax.inject.Inject

/**
 * Results reach callers only through the success, apiError and captcha callbacks passed in. The
 * two pending call fields each hold only the most recent Retrofit call, and a new request
 * overwrites the previous reference.
 */
class SignInManager @Inject constructor(
    internal val subscriberApiHandler: AccountRepository,
    private val profileApiHandler: ProfileRepository,
    internal val subscriptionApiHandler: SubscriptionRepository,
    internal val database: AppDatabase,
    internal val prefManager: PrefManager,
    internal val firebaseContract: FirebaseContentRepository,
    internal val userAvailabilityCheck: UserAvailabilityCheck,
    internal val firebaseAuthHandler: SubscriberSync,
    internal val context: Context
) : BaseCancellable<EmailVerifyPresenter>(),
    EmailVerifyInteractor {

    /**
     * Returns the stored privacy policy URL unchanged.
     */
    override val language: String? get() {
        return prefManager.privacyPolicyUrl
    }

    /**
     * Returns the stored terms URL unchanged.
     */
    override val countryCode: String? get() {
        return prefManager.termsUrl
    }

    // Register user api call cancellable
    var pendingSignInCall: retrofit2.Call<ApiResult<Success>>? = null

    // Register user api call cancellable
    var pendingLoginCall: retrofit2.Call<ApiResult<Success>>? = null

    /**
     * Asks the social SDK for profile data and branches on the result. With a null email, the
     * profile's own email and auth key go to performLogin, which checks the token. With a given
     * email, the auth key is used directly: it goes to startLoginRequest when subscriberFlow is
     * true, or straight to registerUser otherwise. An Error result reports the graph error's code
     * and message, falling back to code 0 when no error object is present. Any other result type
     * calls no callback.
     */
    fun fetchFacebookProfile(
        email: String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?,
        subscriberFlow: Boolean
    ) {
        FacebookLoginContract.fetchProfileDataAsync { result ->
            if (result is FacebookResult.Success && email.isNull()) {
                performLogin(
                    LoginType.FACEBOOK,
                    facebookToken = result.profile.authKey,
                    email = result.profile.email,
                    success = success,
                    apiError = apiError,
                    captcha = captcha,
                    promoCode = promoCode,
                    referralCode = referralCode,
                    subscriberFlow = subscriberFlow
                )
            } else if (result is FacebookResult.Success && email.isNotNull()) {
                val token = result.profile.authKey
                if (subscriberFlow) {
                    startLoginRequest(
                        LoginType.FACEBOOK,
                        null,
                        token!!,
                        email,
                        success,
                        apiError,
                        captcha,
                        promoCode,
                        referralCode
                    )
                } else {
                    // Unlike performLogin, this path routes captcha, success and errors through
                    // SuccessResponseHandler and LoginErrorHandler, and keeps the call in
                    // pendingSignInCall.
                    pendingSignInCall = subscriberApiHandler.registerUser(
                        email,
                        null,
                        null,
                        null,
                        null,
                        token,
                        SuccessResponseHandler(captcha, this, token, success, apiError),
                        LoginErrorHandler(apiError),
                        promoCode, referralCode
                    )
                }
            } else if (result is FacebookResult.Error) {
                (apiError)(
                    ApiError(
                        result.graphResponse.error?.errorCode ?: 0,
                        result.graphResponse.error?.errorMessage ?: ""
                    )
                )
            }
        }
    }

    /**
     * Registers or signs in with a social token chosen by login type. Example: loginType GOOGLE
     * with googleIdToken set passes the check. loginType FACEBOOK with only googleIdToken set
     * picks the null facebookToken and fails with code 6003 and the try_again text, before any
     * network call.
     */
    fun performLogin(
        loginType: LoginType,
        googleIdToken: String? = null,
        facebookToken: String? = null,
        email: String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?,
        subscriberFlow: Boolean
    ) {
        // Only GOOGLE reads googleIdToken; every other login type reads facebookToken.
        val token = if (loginType == LoginType.GOOGLE) googleIdToken else facebookToken
        if (token.isNotNull()) {
            if (subscriberFlow) {
                startLoginRequest(
                    loginType,
                    googleIdToken,
                    facebookToken,
                    email,
                    success,
                    apiError,
                    captcha,
                    promoCode,
                    referralCode
                )
            } else {
                // Both tokens are forwarded as given. The success lambda shows a captcha when the
                // response carries one and otherwise finishes the login.
                pendingSignInCall = subscriberApiHandler.registerUser(
                    email,
                    null,
                    null,
                    null,
                    googleIdToken,
                    facebookToken,
                    { response ->
                        if (response.captcha.isNotNull()) (captcha)(response.captcha!!)
                        else {
                            // Runs only when no captcha came back; the cache is cleared and
                            // notifications subscribed before the subscriber fetch is issued.
                            context.clearApiCache()
                            prefManager.sessionExpiry
                            prefManager.authExpiry
                            firebaseContract.subscribeNotifications()
                            // token!! cannot throw here because the outer check found it non-null.
                            subscriberApiHandler.fetchSubscriber(
                                LoginSuccessHandler(
                                    this,
                                    loginType,
                                    token!!,
                                    success
                                ),
                                ApiErrorAdapter(apiError)
                            )
                        }
                    },
                    { error ->
                        TrackerWrapper.value?.tracker?.let {
                            // Logged only when a tracker is present; the event carries the login
                            // type label, the reason and the numeric code as text.
                            logEvent(it,
                                getLoginTypeLabel(loginType.name),
                                "Failure",
                                error.reason,
                                error.code.toString()
                            )
                        }
                        // A 6001 error either goes to the caller or is retried as a subscriber
                        // registration, depending on the config flag.
                        if (error.code == 6001) {
                            // A missing config or flag counts as false, so the fallback to
                            // startLoginRequest is taken. When that succeeds, performLogin runs
                            // again with subscriberFlow false and calls registerUser again.
                            if (prefManager.appConfig?.featureEnabled?.signupCaptcha == true) {
                                apiError(error)
                            } else {
                                startLoginRequest(
                                    loginType,
                                    googleIdToken,
                                    facebookToken,
                                    email,
                                    success,
                                    apiError,
                                    captcha,
                                    promoCode,
                                    referralCode
                                )
                            }
                        } else {
                            apiError(error)
                        }
                    },
                    promoCode, referralCode
                )
            }

        } else {
            apiError(
                ApiError(
                    6003,
                    context.resources.getString(R.string.try_again)
                )
            )
        }
    }

    override val config: Config? get() {
        return prefManager.appConfig
    }

    /**
     * Null when there is no app config or no message for the stored language code.
     */
    override val token: String? get() {
        return prefManager.appConfig
            ?.getMessage(prefManager.languageCode)?.lookupPlaceHolder
    }

    override val subscriber: Subscriber? get() {
        return database.getSubscriber()
    }

    /**
     * The value comes from the stored country code and is stored as the calling country code.
     */
    override var email: String
        get() {
            return prefManager.countryCode
        }
        set(callingCode) {
            prefManager.callingCountryCode = callingCode
        }

    /**
     * A given country code is saved to preferences and returned at once. With null, the server
     * lookup is returned but not saved, and a null server answer becomes an empty string.
     */
    override suspend fun getSocialToken(countryCode: String?): String {
        if (countryCode != null) {
            prefManager.countryCode = countryCode
            return countryCode
        }
        return subscriberApiHandler.fetchCountryCode() ?: ""
    }

    override suspend fun fetchCountries(
        success: suspend (List<Country>) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchCountries(success, apiError)
    }

    override suspend fun fetchCaptcha(
        success: (Captcha) -> Unit,
        apiError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchCaptcha(success, apiError)
    }

    override suspend fun lookUpUser(
        lookUpType: LookUpType,
        value: String,
        success: suspend (Success) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        // The two trailing nulls fill lookupWithCaptcha's last parameters, so lookups go out
        // without those values.
        subscriberApiHandler.lookupWithCaptcha(lookUpType, value, success, apiError, null, null)
    }

    /**
     * Saves the list in the order received, then reorders it in memory. The database therefore
     * keeps the server order while the caller gets the subscriber's profile first.
     */
    override fun fetchProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        profileApiHandler.fetchProfileList(
            {
                database.saveProfiles(it)
                // The cast does not copy, so the reordering below changes the list object the
                // repository delivered.
                val list = it as MutableList<Profile>
                // The signed-in subscriber's profile goes first
                val subscriberProfile = list.firstOrNull { profile ->
                    profile.profileId == database.getSubscriber()?.profileId
                }
                // Example: profiles [A, B, C] where C matches the subscriber's profileId become
                // [C, A, B]. With no match, nothing is removed or inserted and the order stays [A,
                // B, C].
                list.remove(subscriberProfile)
                if (subscriberProfile != null) {
                    list.add(0, subscriberProfile)
                }
                // Called even when no match was found, in which case it receives null.
                database.updateSubscriberProfileInfo(subscriberProfile)
                success(list)
            },
            { error(it) })
    }

    override suspend fun verifyEmail(
        email: String?,
        token: String?,
        success: suspend (VerifyUser) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        subscriberApiHandler.checkUserExists(
            email,
            token,
            success,
            apiError
        )
    }

    /**
     * Unlike fetchProfiles, this sorts with sortProfiles, saves the sorted list, and treats an
     * empty result as an error.
     */
    override suspend fun fetchProfilesAsync(
        success: suspend (List<Profile>) -> Unit,
        apiError: suspend (ApiError) -> Unit
    ) {
        profileApiHandler.loadProfiles(
            {
                // An empty list never reaches success; it becomes ApiError code -2.
                if (it.isEmpty()) apiError(
                    ApiError(
                        -2,
                        "No data found"
                    )
                )
                else {
                    // A single profile is saved only when a subscriber is stored, but success is
                    // called either way.
                    if (it.size == 1) {
                        val subscriber = database.getSubscriber()
                        if (subscriber != null) {
                            database.saveProfiles(it)
                            database.updateSubscriber(subscriber)
                            // Tracker subscription also needs both a stored subscriber and a
                            // present tracker.
                            TrackerWrapper.value?.tracker?.let { tracker ->
                                tracker.subscribeWithDate(subscriber)
                            }
                        }
                        success(it)
                    } else {
                        // With two or more profiles the list is sorted by the stored subscriber
                        // id, and that sorted order is what gets saved and returned.
                        val list = sortProfiles(
                            profileList = it,
                            subscriberId = database.getSubscriberId(),
                            true
                        )
                        database.saveProfiles(list)
                        success(list)
                    }
                }
            },
            apiError
        )
    }

    /**
     * Email submission goes through the social profile fetch with the given email, so the SDK's
     * auth key is used as facebookToken and the SDK profile's email is not used.
     */
    override fun submitEmail(
        email: String,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?,
        subscriberFlow: Boolean
    ) {
        fetchFacebookProfile(
            email,
            success,
            apiError,
            captcha,
            promoCode,
            referralCode,
            subscriberFlow
        )
    }

    /**
     * The id token is passed as googleIdToken with facebookToken left null, so performLogin's
     * GOOGLE check decides whether a request is sent.
     */
    override fun signInWithEmail(
        email: String,
        idToken: String,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?,
        subscriberFlow: Boolean
    ) {
        performLogin(
            LoginType.GOOGLE,
            idToken,
            email = email,
            success = success,
            apiError = apiError,
            captcha = captcha,
            promoCode = promoCode,
            referralCode = referralCode,
            subscriberFlow = subscriberFlow
        )
    }

    /**
     * The Context parameter is not used. A null email makes fetchFacebookProfile take the SDK
     * profile's email through performLogin.
     */
    override fun requestCaptcha(
        context: Context,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?,
        subscriberFlow: Boolean
    ) {
        fetchFacebookProfile(null, success, apiError, captcha, promoCode, referralCode, subscriberFlow)
    }

    /**
     * Creates the subscriber account with registerSubscriber, then completes sign-in through
     * performLogin. The call is stored in pendingLoginCall, replacing any earlier one.
     */
    fun startLoginRequest(
        loginType: LoginType,
        googleIdToken: String?,
        facebookToken: String?,
        email: String?,
        success: () -> Unit,
        apiError: (ApiError) -> Unit,
        captcha: ((Captcha) -> Unit),
        promoCode: String?,
        referralCode: String?
    ) {
        // Positional nulls fill the registerSubscriber parameters this flow does not supply. Only
        // the login type, email, the two tokens and the trailing promo and referral codes are set.
        pendingLoginCall = subscriberApiHandler.registerSubscriber(
            loginType, null,
            email,
            null,
            null, null, null, null, googleIdToken, facebookToken,
            {
                // Both tracker calls are skipped when TrackerWrapper.value or its tracker is null;
                // the renewal event is dated with the current time.
                TrackerWrapper.value?.tracker?.let { tracker ->
                    tracker.logRenewal(Subscriber(it.value, email = email), Date())
                }
                TrackerWrapper.value?.tracker?.let { tracker ->
                    tracker.applyDefaultNotification(loginType.name, "Success", null, email)
                }
                // Promo and referral codes are null here because they were already sent with
                // registerSubscriber. subscriberFlow false makes performLogin call registerUser
                // instead of returning here.
                this.performLogin(
                    loginType,
                    googleIdToken,
                    facebookToken,
                    email,
                    success,
                    apiError,
                    captcha,
                    null,
                    null,
                    false
                )
            },
            {
                // Failures are tracked with their reason and passed to apiError without a retry.
                TrackerWrapper.value?.tracker?.let { tracker ->
                    tracker.applyDefaultNotification(
                        loginType.name,
                        "Failure",
                        it.reason,
                        email
                    )
                }
                apiError(it)
            },
            promoCode, referralCode
        )
    }

}
