/*
 * Backs the profile screens: it turns form input into profile create or update requests, loads and
 * reorders the account's profiles, switches profiles by PIN and forwards plan, country, OTP and
 * account-deletion requests to the repositories. Saving with a picture runs in two steps: the
 * image is uploaded first, and its returned value goes into the save request made from that
 * upload's success callback. The manager keeps its in-flight retrofit calls in nullable fields so
 * that cancel() can abort them. It reads and writes the cached subscriber through appDatabase, and
 * it takes the age threshold and feature flags from prefManager.
 */
package app.inject.providers

import app.ui.common.clearApiCache
import app.ui.common.getAgeInYears
import app.ui.common.getSelectedGender
import android.content.Context
import android.widget.RadioGroup
import app.content.util.AppUtils as CommonUtils
import app.content.util.formatDate
import app.content.util.parseDate
import app.content.util.loadSubscriberPlan
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import ui.mvp.BaseCancellable
import app.analytics.tracking.TrackerWrapper
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content.util.AppUtils
import com.app.network.calls.AppServices
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Choice
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import com.melvebex.vlive.android.base.exception.AgeException
import com.melvebex.vlive.android.base.exception.NameException
import com.streamnxt.plus.R
import java.io.File
import java.util.Calendar
import javax.inject.Inject
import retrofit2.Call as ApiCall
import app.common.util.SubscriberUtils

class SubscriberProfileManager @Inject constructor(
    private val subscriberApiHandler: AppServices,
    private val context: Context,
    private val prefManager: PrefManager,
    internal val appDatabase: AppDatabase,
    internal val profileApiHandler: ProfileRepository,
    private val firebaseContract: FirebaseContentRepository,
    private val userAvailability: UserAvailabilityCheck,
    private val subscriptionApiHandler: SubscriptionRepository,
) :
    BaseCancellable<ProfileView>(),
    ProfilePresenter {
    /**
     * Holds the profile save or update call. It is set to null once a save without a picture
     * succeeds, so cancel() then skips it.
     */
    private var profileSaveCall: ApiCall<ApiResult<Success>>? = null
    private var pictureUploadCall: ApiCall<ApiResult<Success>>? = null
    /**
     * Holds the subscriber re-fetch that submitFormWithCallbacks starts after an update without a
     * picture.
     */
    private var subscriberCall: ApiCall<ApiResult<Subscriber>>? = null
    private var pinVerifyCall: ApiCall<ApiResult<Success>>? = null
    /**
     * Internal so that code outside this class but in the same module can reach the in-flight
     * profile list call. It is set to null when that call succeeds.
     */
    internal var profilesCall: ApiCall<ApiResult<ProfileList>>? = null

    /**
     * Creates a profile. It throws NameException at once for an empty name, before any request is
     * made.
     */
    override fun submitForm(
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        validateName(name, dob)
        val map = LinkedHashMap<String, String>()
        map["profilename"] = name
        // true when the entered age is below the configured adult age
        val ageFlag = SubscriberUtils.ageInYearsOf(dob) < prefManager.age
        if (!ageFlag) {
            map["kidsmode"] = Choice.NO.name
        } else {
            map["kidsmode"] = Choice.YES.name
        }
        val genderSelect = gender.getSelectedGender()
        genderSelect?.let {
            map["gender"] = it
        }
        dob?.let {

            map["dob"] = dob.time.formatDate("yyyy-MM-dd")

        }
        // The PIN is sent only when it is exactly four characters long. Any other length is
        // dropped without an error, and the profile is saved without a PIN.
        profilePin?.let {
            if (it.isNotEmpty() && it.length == 4) {
                map["profilepin"] = it
            }
        }
        file?.let {
            // The upload must finish first, because its success value becomes the picture field.
            // An upload failure goes straight to error, and no save request is made.
            pictureUploadCall = subscriberApiHandler.uploadProfileImage(it,
                success = {
                    map["picture"] = it.value
                    profileSaveCall = profileApiHandler.fetchProfilesByMap(map,
                        SubscriptionSuccessHandler(
                            ageFlag,
                            profilePin,
                            dob,
                            gender,
                            it,
                            success
                        ), error = ApiErrorHandler(error))
                }, error = {
                    error.invoke(it)
                })
        } ?: run {
            // Without a file, the map goes out directly. On success a playback event is logged
            // that records the kids flag, whether a PIN was given and the age text. That text is
            // the string "null" when dob is null.
            profileSaveCall = profileApiHandler.fetchProfilesByMap(map, success = {
                profileSaveCall = null
                TrackerWrapper.getInstance()?.tracker?.logPlayback(
                    it.value,
                    ageFlag,
                    profilePin.isNullOrEmpty(),
                    dob?.let { it1 -> it1.getAgeInYears() }.toString(),
                    gender.getSelectedGender(),
                    null
                )
                success.invoke(it)
            }, error = error)
        }
    }

    override suspend fun loadPlansAsync(
        page: Int,
        orFlagAndMap: Map<String, String>?,
        success: suspend (List<Plan>?) -> Unit,
        error: suspend (ApiError) -> Unit
    ) {
        // The page size comes from the app config and may be null when no config is loaded.
        subscriptionApiHandler.fetchPlans(
            page,
            prefManager.appConfig?.defaultPageSize,
            orFlagAndMap,
            success,
            error
        )
    }

    /**
     * Only checks that the name is not empty. The date argument is not read here.
     */
    fun validateName(name: String, date: Calendar?): Boolean {
        if (name.isEmpty()) {
            throw NameException(R.string.error_invalid_name)
        }
        return true
    }

// fetch the list of profiles associated with account

    override fun loadProfiles(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit
    ) {

        // The full list is saved to the database before it is reordered. The entry whose profileId
        // matches the stored subscriber's profileId is then moved to the front, so [A, B, C] with
        // B current becomes [B, A, C]. When no entry matches, the order stays the same and null is
        // passed to updateSubscriberProfileInfo.
        profilesCall = profileApiHandler.fetchProfileList({
            profilesCall = null
            appDatabase.saveProfiles(it)
            val profilesTemp = it as MutableList<Profile>
            val item = profilesTemp.find { it.profileId == appDatabase.getSubscriber()?.profileId }
            profilesTemp.remove(item)
            item?.apply {
                profilesTemp.add(index = 0, element = item)
            }
            appDatabase.updateSubscriberProfileInfo(item)
            success.invoke(profilesTemp)
        }, {
            error.invoke(it)
        })
    }

    // update profile of the user
    override fun updateProfile(
        profile: Profile,
        pin: String,
        success: (Subscriber) -> Unit,
        error: (ApiError) -> Unit

    ) {

        // On a valid PIN, the returned value replaces the session JWT, and the subscriber record
        // is updated before success is called. A kids-mode profile is then only unsubscribed from
        // its topic and notifications, while any other profile is unsubscribed and subscribed
        // again. The API cache is cleared last.
        pinVerifyCall = profileApiHandler.setProfilePin(profile, pin, {
            prefManager.sessionJWT = it?.value
            appDatabase.updateSubscriberProfileInfo(profile)
            appDatabase.getSubscriber()?.let { success.invoke(it) }
            if (profile.kidsMode == Choice.YES.name) {
                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()

            } else {

                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()
                firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.subscribeNotifications()
            }
            context.clearApiCache()
        }, {
            error.invoke(it)
        })
    }

    /**
     * The three flag getters read appConfig.featureEnabled. When no config is loaded, ageRange
     * falls back to false, and hasMultiProfiles and kidsMode fall back to true.
     */
    override fun isReady(): Boolean {
        return prefManager.appConfig?.featureEnabled?.ageRange ?: false

    }

    override fun isEditable(): Boolean {
        return prefManager.appConfig?.featureEnabled?.hasMultiProfiles ?: true
    }

    override fun isFormValid(): Boolean {
        return prefManager.appConfig?.featureEnabled?.kidsMode ?: true
    }

    override fun getProfileId2(): String? {
        return appDatabase.getSubscriber()?.subscriberId
    }

    override fun getSelectedIndex(): Int {
        // Returns the same age threshold that the create and update paths compare ages against.
        return prefManager.age
    }

    /**
     * Only these five tracked calls can be cancelled. Requests started by lookUp,
     * deleteProfileWithCallbacks and the suspend methods are not stored here.
     */
    override fun cancel() {
        profileSaveCall?.cancel()
        pictureUploadCall?.cancel()
        profilesCall?.cancel()
        subscriberCall?.cancel()
        pinVerifyCall?.cancel()
    }

    override fun getSubscriber(): Subscriber? {
        return appDatabase.getSubscriber()
    }

    override suspend fun loadCountriesAsync(
        success: suspend (List<Country>?) -> Unit,
        error: suspend (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchCountries(success, error)
    }

    override fun lookUp(
        lookUpType: LookUpType,
        emailMobile: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Only one contact field is filled. Every lookup type other than EMAIL puts the value into
        // mobileno.
        val updatesubscribe = UpdateSubscriber()
        if (lookUpType == LookUpType.EMAIL) {
            updatesubscribe.email = emailMobile
        } else {
            updatesubscribe.mobileno = emailMobile
        }
        profileApiHandler.updateSubscriber(updatesubscribe, {
            success.invoke(it)
        }, {
            error.invoke(it)
        })
    }

    override fun submitFormWithCallbacks(
        profileId: String,
        name: String,
        dob: Calendar?,
        gender: RadioGroup,
        file: File?,
        profilePin: String?,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit,
        isPicEmptyFlag: Boolean?
    ) {
        validateName(name, dob)
        // Editing the active profile so that it falls below the age threshold is refused with
        // AgeException. A missing dob counts as 0 in this comparison, so in that case
        // CommonUtils.isNotNull(dob) decides whether the exception is thrown.
        val isCurrentProfile = appDatabase.getSubscriberId() == profileId
        if (isCurrentProfile && (dob?.let { it.getAgeInYears() }
                ?: 0) < prefManager.age && CommonUtils.isNotNull(dob)) {
            throw AgeException(R.string.error_in_dob_update)
        }

        val update = UpdateSubscriber()
        update.subscriberName = name
        val selectedAge = SubscriberUtils.ageInYearsOf(dob)
        // With a threshold of 18, an age of 18 gives overMatAge true and kidsMode "no", while 17
        // gives "yes". Unlike submitForm, the value here comes from string resources.
        val overMatAge = selectedAge >= prefManager.age
        if (!overMatAge) {
            update.kidsMode = context.getString(R.string.yes)
        } else {
            update.kidsMode = context.getString(R.string.no)
        }
        update.gender = gender.getSelectedGender()

        dob?.let {
            update.dob = dob.time.formatDate("yyyy-MM-dd")
        }
        profilePin?.let {
            if (it.isNotEmpty() && it.length == 4) {
                update.profilePin = it
            }
        }
        // profileId is sent only when the target is not the subscriber's own id, so an edit to the
        // main profile carries no profileId.
        if (appDatabase.getSubscriber()?.subscriberId != profileId) {
            update.profileId = profileId
        }
        file?.let {
            pictureUploadCall = subscriberApiHandler.uploadProfileImage(it, success = {
                update.picture = it.value
                profileSaveCall = profileApiHandler.updateSubscriber(
                    update,
                    UpdateResponseHandler(this, update, success, error),
                    ErrorPassThrough(error)
                )
            }, error = {
                error.invoke(it)
            })
        } ?: run {
            // With no new file, a true isPicEmptyFlag sends an empty picture value. If the flag is
            // false or null, the picture field stays unset.
            if (isPicEmptyFlag == true) {
                update.picture = ""
            }
            // After the update succeeds, the subscriber is fetched again. SubscriberUpdateHandler
            // receives the update, the caller's success and the update's Success result.
            profileSaveCall = profileApiHandler.updateSubscriber(update, {
                profileSaveCall = null
                subscriberCall = subscriberApiHandler.fetchSubscriber(
                    SubscriberUpdateHandler(this, update, success, it),
                    ErrorDelegate(error)
                )

            }, {
                error.invoke(it)
            })
        }
    }

    override suspend fun submitLookUpAsync(
        type: LookUpType,
        lookupValue: String,
        lookupCode: String,
        onSuccess: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        subscriberApiHandler.verifyLookupOtp(type, lookupValue, lookupCode, onSuccess, error)
    }

    override fun deleteProfileWithCallbacks(
        profileId: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Forwards the given id to fetchProfileById together with the caller's callbacks.
        profileApiHandler.fetchProfileById(profileId, success, error)
    }

    override fun showProgress() {
        // Unsubscribes from notifications and the subscriber topic, then subscribes to both again,
        // in that order.
        firebaseContract.unsubscribeNotifications()
        firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
        firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
        firebaseContract.subscribeNotifications()
    }

    override suspend fun deleteProfileAsync(
        otp: String,
        onSuccess: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        subscriberApiHandler.validateOtp(otp, onSuccess, error)
    }

    override fun hideProgress() {
        // Unsubscribes from notifications and the subscriber topic without subscribing again.
        firebaseContract.unsubscribeNotifications()
        firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
    }

    override suspend fun saveAsync(
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        subscriberApiHandler.deleteAccount(success, error)
    }

    companion object {
        /**
         * Copies only the non-null fields of the update onto the subscriber, and subscriberName
         * goes into profileName. The dob is parsed back with the same yyyy-MM-dd pattern used to
         * format it. The record is saved before the plan is loaded, and the plan is loaded only
         * when a tracker instance exists.
         */
        @JvmStatic
        fun applyProfileUpdate(
            manager: SubscriberProfileManager,
            subscriber: Subscriber,
            update: UpdateSubscriber
        ) {
            subscriber.apply {
                update.profileId?.let { profileId = it }
                update.subscriberName?.let { profileName = it }
                update.kidsMode?.let { kidsMode = it }
                update.gender?.let { gender = it }
                update.dob?.let { dob = it.parseDate("yyyy-MM-dd") }
                update.profilePin?.let { profilePin = it }
                manager.appDatabase.updateSubscriber(this)
                TrackerWrapper.getInstance()?.tracker?.let {
                    loadSubscriberPlan(
                        it,
                        this,
                        manager.userAvailability.acquisitionType
                    )
                }
            }
        }
    }
}
