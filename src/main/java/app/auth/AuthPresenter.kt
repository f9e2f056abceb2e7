/*
 * Handles sign-in, sign-up, profile loading and captcha fetching by passing work to injected
 * repositories and storing results in preferences and the local database. Sign-in first obtains a
 * session token, stores it, and then fetches the subscriber, so the caller's success runs only
 * after both requests finish. Sign-up checks its inputs locally and throws before any request is
 * made, then registers the subscriber and reports each outcome to the tracker. The two pending
 * requests are kept in fields so that cancel() can stop them.
 */
package app.auth

import android.content.Context
import android.widget.RadioGroup
import app.content.util.applyDefaultNotification
import app.analytics.tracking.TrackerWrapper
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.SubscriberSync
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import app.ui.common.clearApiCache
import app.ui.common.getAgeInYears
import app.ui.common.getLoginTypeLabel
import app.ui.common.getSelectedGender
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.base.exception.CharacterException
import com.melvebex.vlive.android.base.exception.NameException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import retrofit2.Call as ApiCall
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import ui.mvp.BaseCancellable

class AuthPresenter @Inject constructor(
    val context: Context,
    val prefManager: PrefManager,
    val subscriberApiHandler: AccountRepository,
    val subscriptionApiHandler: SubscriptionRepository,
    val appDatabase: AppDatabase,
    val profileApiHandler: ProfileRepository,
    val firebaseContract: FirebaseContentRepository,
    val firebaseAuthHandler: SubscriberSync,
    val userAvailability: UserAvailabilityCheck
) : BaseCancellable<SignUpPresenter>(), SignUpRepository {

    /**
     * Falls back to true when the app config or its feature section is missing.
     */
    override fun isLoginEnabled(): Boolean {
        return prefManager.appConfig?.featureEnabled?.kidsMode ?: true
    }

    /**
     * Each new request replaces the stored call, so cancel() can only reach the latest sign-up and
     * the latest login.
     */
    private var signUpCall: ApiCall<ApiResult<Success>>? = null
    private var loginCall: ApiCall<ApiResult<Success>>? = null

    /**
     * Errors from registerUser go straight to the caller, while errors from the follow-up
     * subscriber fetch pass through ErrorCallbackWrapper. On success, the caller's success is
     * handed to LoginSuccessHandler rather than called here.
     */
    override fun signInWithCredentials(
        loginType: LoginType,
        userId: String?,
        password: String?,
        googleToken: String?,
        facebookToken: String?,
        success: () -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The cache is cleared and the returned value saved as the session JWT before
        // fetchSubscriber starts, so that request is made after the token is stored.
        loginCall = subscriberApiHandler.registerUser(
            userId,
            password,
            googleToken,
            facebookToken,
            success = { result ->
                context.clearApiCache()
                //save session_jwt
                prefManager.sessionJWT = result.value
                prefManager.sessionExpiry
                prefManager.authExpiry

                subscriberApiHandler.fetchSubscriber(
                    LoginSuccessHandler(
                        loginType,
                        password,
                        this,
                        success
                    ), ErrorCallbackWrapper(error)
                )
            },
            error =  error
        )
    }

    /**
     * An empty list is reported as an error with code -2 rather than as success. A non-empty list
     * is saved to the database before the caller receives it.
     */
    override fun fetchProfiles(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        profileApiHandler.fetchProfileList(success = {
            if (it.isEmpty()) error(
                ApiError(-2, "No data found")
            ) else {
                appDatabase.saveProfiles(it)
                success(it)
            }
        },error = {
            error(it)
        })
    }

    /**
     * Unlike fetchProfiles, an empty list is not treated as an error here. The profile that
     * matches the stored subscriber's profileId is moved to the front.
     */
    override fun fetchProfilesForSelection(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit
    ) {

        // Example: for profiles [A, B, C] where B matches the subscriber, the result is [B, A, C].
        // If nothing matches, find returns null, the list keeps its order, and
        // updateSubscriberProfileInfo receives null.
        profileApiHandler.fetchProfileList(success = {
            appDatabase.saveProfiles(it)
            // the list is reordered in place, so it has to be mutable
            it as MutableList<Profile>
            val selectedProfile = it.find { it.profileId == appDatabase.getSubscriber()?.profileId }
            it.remove(selectedProfile)
            selectedProfile?.let { item -> it.add(0, item) }
            appDatabase.updateSubscriberProfileInfo(selectedProfile)

            success(it)
        },error = {
            error(it)
        })
    }

    /**
     * Only forwards both callbacks to the account repository.
     */
    override suspend fun fetchCaptcha(
        callback: (Captcha) -> Unit,
        errorCallback: (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchCaptcha(callback, errorCallback)
    }

    /**
     * Invalid input is thrown as NameException, PasswordException or CharacterException instead of
     * being passed to the error callback, so callers must catch these. The error callback covers
     * only failures of the network request.
     */
    override fun signUpWithDetails(
        loginType: LoginType,
        name: String,
        emailOrMobile: String,
        password: String?,
        confirmPassword: String?,
        dob: Calendar?,
        gender: RadioGroup,
        textCharacter: String,
        referCode: String?,
        success: () -> Unit,
        error: (ApiError) -> Unit
    ) {
        if(name.isEmpty()){
            throw NameException(R.string.error_invalid_name)
        }

        // Email and mobile login types need a non-empty password at least as long as the
        // password_min_length resource. For example, with a minimum of 6, "abc12" fails with
        // error_password_length. Other login types skip the password check.
        when (loginType) {
            LoginType.EMAIL_PASSWORD -> {
                if (password.isNullOrEmpty()) {
                    throw PasswordException(R.string.error_invalid_password)
                }else
                if (password.length < context.resources.getInteger(R.integer.password_min_length)) {
                    throw PasswordException(R.string.error_password_length)
                }
            }

            LoginType.MOBILE_PASSWORD, LoginType.MOBILE_OTP -> {
                if (password.isNullOrEmpty()) {
                    throw PasswordException(R.string.error_invalid_password)
                }else
                if (password.length < context.resources.getInteger(R.integer.password_min_length)) {
                    throw PasswordException(R.string.error_password_length)
                }
            }

            else -> {}
        }
        // Captcha text is required only when the signupCaptcha flag is exactly true. A missing
        // config skips the check.
        if(textCharacter.isEmpty()&& prefManager.appConfig?.featureEnabled?.signupCaptcha == true){
            throw CharacterException(R.string.error_textcharacter)
        }

       // At most one of email and mobile gets the entered value, chosen by login type. Other login
       // types send both as null.
       var email: String? = null
       var mobile: String? = null
      if(   loginType == LoginType.EMAIL_PASSWORD ) email = emailOrMobile
       else if( loginType == LoginType.MOBILE_PASSWORD || loginType == LoginType.MOBILE_OTP )  mobile = emailOrMobile


        val selectedGender = gender.getSelectedGender()

        // On success, the returned value is logged as the subscriberId. Each tracker call is
        // skipped quietly when there is no TrackerWrapper instance or tracker. Notifications are
        // subscribed before the caller's success runs. When dob is null, age_group becomes the
        // string "null", because toString is called on a null value. Empty captcha text is sent as
        // null.
        signUpCall = subscriberApiHandler.registerSubscriber(
            loginType,
            name,
            email,
            mobile,
            password,
            confirmPassword,
            selectedGender,
            dob,
            null,
            null,
            success = {
                TrackerWrapper.getInstance()?.let { tw ->
                    tw.tracker?.let { tracker ->
                        tracker.logRenewal(
                            Subscriber(
                                subscriberId = it.value,
                                email = email,
                                subscriberName = name,
                                gender = selectedGender,
                                dob = dob?.time
                            ), Date()
                        )
                    }
                }

                TrackerWrapper.getInstance()?.let { tw ->
                    tw.tracker?.let { tracker ->
                        tracker.applyDefaultNotification(
                            getLoginTypeLabel(loginType.name),
                            "Success",
                            email = email,
                            mobile = mobile,
                            name = name,
                            gender = selectedGender,
                            age_group = dob?.getAgeInYears().toString()
                        )
                    }
                }

                firebaseContract.subscribeNotifications()
                success()
            },
            error = {
                TrackerWrapper.getInstance()?.let { tw ->
                    tw.tracker?.let { tracker ->
                        tracker.applyDefaultNotification(
                            getLoginTypeLabel(loginType.name),
                            "Failure",
                            it.reason,
                            email,
                            mobile, error_code = it.code.toString()
                        )
                    }
                }
                error(it)
            }, captchaText = textCharacter.ifEmpty { null }, referenceId = referCode
        )
    }

    /**
     * Falls back to false when the app config or its feature section is missing.
     */
    override fun hasMultiProfiles(): Boolean {
        return prefManager.appConfig?.featureEnabled?.ageRange?:false
    }

    /**
     * Safe to call before any request has been made, because both fields start as null.
     */
    override fun cancel() {
        signUpCall?.cancel()
        loginCall?.cancel()
    }

    override fun getFacebookToken(): String? {
        return prefManager.privacyPolicyUrl
    }

    override fun getGoogleToken(): String? {
        return prefManager.termsUrl
    }
}
