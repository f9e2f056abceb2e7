/*
 * Runs the login screen's data work through the account and profile repositories, the local
 * database and the preferences. login checks the input for its login type, sends the credentials
 * and captcha answer, and on success fetches the subscriber, stores it, clears caches and
 * subscriptions tied to other users, then hands it to a PurchaseFlow on an IO coroutine.
 * fetchProfiles and refreshProfiles sort and save the returned profiles and mark the stored
 * subscriber logged in when exactly one profile comes back. The lookup and captcha methods only
 * forward to the repository with their callbacks.
 */
package app.auth.login

import android.content.Context
import app.analytics.tracking.TrackerWrapper
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.SubscriberSync
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.base.exception.CharacterException
import com.melvebex.vlive.android.base.exception.EmailException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.melvebex.vlive.android.base.exception.PhoneException
import com.streamnxt.plus.R
import app.content.util.isNotNull
import app.content.util.AppUtils.isValidEmail
import app.content.util.logEvent
import app.content.util.subscribeWithDate
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import ui.mvp.BaseCancellable
import app.ui.common.clearApiCache
import app.ui.common.clearOfflineForOtherSubscriber
import app.ui.common.getLoginTypeLabel
import app.ui.common.sortProfiles

class LoginInteractorImpl @Inject constructor(private val subscriberApiHandler: AccountRepository,
                                         private val profileApiHandler: ProfileRepository,
                                         internal val subscriptionApiHandler: SubscriptionRepository,
                                         private val appDatabase: AppDatabase,
                                         private val firebaseContract: FirebaseContentRepository,
                                         internal val userAvailability: UserAvailabilityCheck,
                                         private val firebaseAuthHandler: SubscriberSync,
                                         private val prefManager: PrefManager,
                                         private val context: Context) : BaseCancellable<LoginPresenter>(), LoginInteractor {



    /**
     * Holds the call returned by registerUser in login, so cancel can stop a login in flight.
     */
    private var captchaCall: Call<ApiResult<Success>>? = null
    private var loginCall: Call<ApiResult<Subscriber>>? = null

    /**
     * Returns the OTP feature flag of the stored app config; null when no config or feature block
     * is loaded.
     */
    override fun isSessionActive(): Boolean? {
        return prefManager.appConfig?.featureEnabled?.isOtpEnabled
    }

    /**
     * Removes only the stored subscriber record; profiles and preferences are left in place.
     */
    override fun clearSession() {
        appDatabase.deleteSubscriber()
    }
    override fun getSubscriber(): Subscriber? {
        return appDatabase.getSubscriber()
    }

    override suspend fun loginWithLookUp(type: LookUpType, value: String, captcha: String?, captchaId: String?, success: suspend (Success) -> Unit, error: suspend (ApiError) -> Unit) {
        // The repository takes captchaId before captcha, the reverse of this method's parameter
        // order.
        return subscriberApiHandler.sendLookupOtp(type, value, success, error, captchaId, captcha)
    }

    override fun cancel() {
        // Either field may be null, and the safe calls skip it.
        captchaCall?.cancel()
        loginCall?.cancel()
    }

    override fun fetchProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        // Runs on the repository's success callback.
        val subRsp = { list: List<Profile> ->
            if (list.isEmpty()) {
                // An empty list is reported as an error with code -2, so success is never called
                // with an empty list here.
                error(ApiError(-2, "No data found"))
            } else {
                // With exactly one profile there is nothing to choose, so the stored subscriber is
                // marked logged in and saved; subscriber!! throws when none is stored.
                if (list.size == 1) {
                    val subscriber = appDatabase.getSubscriber()
                    subscriber?.isLoggedIn = true
                    appDatabase.saveSubscriber(subscriber!!)
                }
                // The sorted list is saved first and then passed to success, so the database and
                // the caller see the same order.
                val prof = sortProfiles(list, appDatabase.getSubscriberId(), true)
                appDatabase.saveProfiles(prof)
                success(prof)
            }
        }
        profileApiHandler.fetchProfileList(subRsp, error)
    }

    override fun refreshProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        // Unlike fetchProfiles, an empty list is not an error: it is saved and success receives an
        // empty list.
        profileApiHandler.fetchProfileList({
            if (it.size == 1) {
                val subscriber = appDatabase.getSubscriber()
                subscriber?.isLoggedIn = true
                appDatabase.saveSubscriber(subscriber!!)
            }
            val subscriberId = appDatabase.getSubscriberId()
            val prof = sortProfiles(it, subscriberId, true)
            appDatabase.saveProfiles(prof)
            // Move the current subscriber's profile to the top of the list
            val currentProfile = it.firstOrNull { profile -> profile.profileId == appDatabase.getSubscriber()?.profileId }
            currentProfile?.let { prof.remove(it) }
            // The move happens after saving, so the database keeps the sorted order while the
            // caller gets the current profile first; for example, sorted [A, B, C] with current C
            // gives [C, A, B].
            if (currentProfile != null) prof.add(0, currentProfile)
            // Receives null when no profile matches the subscriber's profile id.
            appDatabase.updateSubscriberProfileInfo(currentProfile)
            success(prof)
        }, { error(it) })

    }

    override suspend fun loginWithLookUpAsync(type: LookUpType, value: String, captcha: String?, captchaId: String?, success: suspend (Success) -> Unit, error: suspend (ApiError) -> Unit) {
        return subscriberApiHandler.lookupWithCaptcha(type, value, success, error, captchaId, captcha)
    }

    override suspend fun fetchCaptcha(success: (Captcha) -> Unit, error: (ApiError) -> Unit) {
        return subscriberApiHandler.fetchCaptcha(success, error)

    }

    override fun login(loginType: LoginType, email: String?, password: String?, mobile: String?, otp: String?, captchaText: String?, captchaId: String?, success: (Subscriber) -> Unit, error: (ApiError) -> Unit, captcha: (Captcha) -> Unit, captchaBoolean: Boolean?) {
        // Validation throws synchronously before any request, so callers must catch these
        // exceptions; login types not listed here skip validation.
        when (loginType) {
            LoginType.EMAIL_PASSWORD -> {
                if (!email.isValidEmail()) {
                    throw EmailException(R.string.error_invalid_email)
                }
                if (password.isNullOrEmpty()) {
                    throw PasswordException(R.string.error_invalid_password)
                }
                // Captcha text is required only when captchaBoolean is true; null or false skips
                // the check.
                if (captchaBoolean == true && captchaText.isNullOrEmpty()) {
                    throw CharacterException(R.string.error_textcharacter)
                }
            }
            LoginType.MOBILE_PASSWORD -> {
                if (mobile.isNullOrEmpty()) {
                    throw PhoneException(R.string.error_invalid_mobile)
                }
                if (password.isNullOrEmpty()) {
                    throw PasswordException(R.string.error_invalid_password)
                }
                if (captchaBoolean == true && captchaText.isNullOrEmpty()) {
                    throw CharacterException(R.string.error_textcharacter)
                }
            }
            LoginType.MOBILE_OTP -> {
                if (mobile.isNullOrEmpty()) {
                    throw PhoneException(R.string.error_invalid_mobile)
                }
                if (captchaBoolean == true && captchaText.isNullOrEmpty()) {
                    throw CharacterException(R.string.error_textcharacter)
                }
            }
            else -> {
            }
        }
        captchaCall = subscriberApiHandler.registerUser(email, password, mobile, otp, null, null, { response ->
            if (response.captcha.isNotNull()) {
                captcha(response.captcha!!)
            } else {
                // Cached responses from the previous session are dropped before the new
                // subscriber's data is fetched.
                context.clearApiCache()/*Clear API Cache*/
                val profileId = prefManager.sessionExpiry
                val authToken = prefManager.authExpiry
                subscriberApiHandler.fetchSubscriber({ subscriber ->
                    firebaseContract.subscribeNotifications()
                    TrackerWrapper.getInstance()?.tracker?.let {
                        it.subscribeWithDate(subscriber)
                        logEvent(it, getLoginTypeLabel(loginType.name), "Success")
                    }
                    subscriber.loginType = loginType
                    subscriber.password = password
                    // set loggedIn = true only if the multi profile feature is disabled
                    subscriber.isLoggedIn = prefManager.appConfig?.featureEnabled?.hasMultiProfiles == false
                    // The subscriber is saved before its notifications are deleted and the session
                    // is refreshed, so those steps see the new subscriber.
                    appDatabase.saveSubscriber(subscriber)
                    appDatabase.deleteSubscriberNotification(subscriber.subscriberId)
                    firebaseAuthHandler.refreshSession()
                    // Offline data belonging to any other subscriber id is removed.
                    context.clearOfflineForOtherSubscriber(subscriber.subscriberId)
                    firebaseContract.subscribeTopic(subscriber.subscriberId)
                    // success is not called here but passed to PurchaseFlow; this scope is not
                    // tied to cancel, so the flow keeps running after cancel.
                    CoroutineScope(Dispatchers.IO).launch { PurchaseFlow(this@LoginInteractorImpl, subscriber, success).run() }
                }, {
                    error(it)
                })
                loginCall = null
            }
        }, /*Failure*/{
            // The failure is tracked with the error's reason before the error is passed on.
            TrackerWrapper.getInstance()?.tracker?.let { tracker -> logEvent(tracker, getLoginTypeLabel(loginType.name), "Failure", it.reason) }
            error(it)
        }, captchaText, captchaId)
    }
}
