/*
 * Backs profile switching with the local database, preferences, a profile network handler and a
 * push-topic service. Reads come from the stored subscriber. requestProfileSwitch keeps the
 * returned call and, on success, clears the API cache, copies the chosen profile onto the stored
 * subscriber, saves it with the new session token and renews topic subscriptions. fetchProfile and
 * verifyPinRemote forward directly to the network handler.
 */
package app.data.offline.factory

import app.ui.common.clearApiCache
import app.ui.common.sortProfiles
import android.content.Context
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.content2.FireContentLoader as FirebaseContentRepository
import app.network.calls.ProfileRepository
import app.content.util.subscribeWithDate
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import javax.inject.Inject
import ui.mvp.BaseCancellable

class ProfileSwitchRepositoryImpl @Inject constructor(
    private val appDatabase: AppDatabase,
    private val prefManager: PrefManager,
    private val profileApiHandler: ProfileRepository,
    private val firebaseContract: FirebaseContentRepository,
    private val context: Context
) : BaseCancellable<ProfileSwitchContract>(), ProfileSwitchRepository {

    /**
     * Holds the call returned by setProfilePin; only requestProfileSwitch assigns it.
     */
    private var pendingRequest: retrofit2.Call<ApiResult<Success>>? = null

    override fun getProfileId(): String? = appDatabase.getSubscriber()?.profileId

    override suspend fun fetchProfile(profileId: String, success : suspend (Success) -> Unit, error : suspend (ApiError) -> Unit) =
        profileApiHandler.fetchSuccess(profileId, success, error)

    /**
     * sortProfiles receives the stored subscriber id along with the list.
     */
    override fun getProfileList(): List<Profile> = sortProfiles(appDatabase.getProfileList(), appDatabase.getSubscriberId())

    override fun getSubscriber(): Subscriber? = appDatabase.getSubscriber()

    override fun deleteSubscriber() {
        appDatabase.deleteSubscriber()
    }

    override fun requestProfileSwitch(profile: Profile, pin: String?, success: (Subscriber?) -> Unit, error : (ApiError) -> Unit) {
        pendingRequest = profileApiHandler.setProfilePin(profile, pin, {
            // Runs first in the success callback, before the stored subscriber is changed.
            context.clearApiCache()
            // If no subscriber is stored, apply is skipped: nothing is saved and success is never
            // invoked, although the topic changes below still run.
            appDatabase.getSubscriber()?.apply {
                profileId = profile.profileId
                profileName = profile.profileName
                picture = profile.picture
                kidsMode = profile.kidsMode
                gender = profile.gender
                dob = profile.dob
                age = profile.age.toString()
                created = profile.created

                //update it now
                appDatabase.updateSubscriber(this)
                // The session token becomes the result's value; a null result sets it to null.
                prefManager.sessionJWT = it?.value
                TrackerWrapper.getInstance()?.tracker?.let { it1 ->
                    it1.subscribeWithDate(this)
                }

                // Invoked after the save, so the caller receives the updated subscriber.
                success.invoke(this)
            }

            // kids profiles are only unsubscribed, other profiles are subscribed again
            if (profile.kidsMode == Choice.YES.name) {
                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()
            } else {
                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()
                // The id is read from the database again after the update; with no stored
                // subscriber it is null.
                firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.subscribeNotifications()
            }
        }, error)
    }

    override suspend fun verifyPinRemote(
        profileId: String,
        pin: String,
        success: suspend (Success) -> Unit,
        error: suspend (ApiError) -> Unit
    ) {
        return profileApiHandler.fetchWithCredentials(profileId, pin, success, error)
    }

    override fun getSubscriberId(): String = appDatabase.getSubscriberId()

    override fun cancel() {

    }

}
