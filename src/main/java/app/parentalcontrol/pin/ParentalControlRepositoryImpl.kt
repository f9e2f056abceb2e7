/*
 * Implements ParentalControlRepository by reading local state from PrefManager and AppDatabase and
 * forwarding every suspend operation to AccountRepository (AppServices). The suspend methods
 * return nothing. Their outcome reaches the caller only through the onSuccess or onError
 * callbacks, which are passed through unchanged. The class is built by injection and extends
 * BaseCancellable typed on ParentalControlPresenter.
 */
package app.parentalcontrol.pin

import android.content.Context
import app.content.util.AppUtils
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ProfileRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.ParentalControlResponse
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.BaseCancellable
import javax.inject.Inject
import app.ui.common.sortProfiles
import app.network.calls.updateParentalControlSettings
import app.network.calls.updateProfileParentalControl

internal class ParentalControlRepositoryImpl @Inject constructor(
    context: Context,
    private val database: AppDatabase,
    private val prefManager: PrefManager,
    profileApiHandler: ProfileRepository,
    private val subscriberApiHandler: AccountRepository
) : BaseCancellable<ParentalControlPresenter>(), ParentalControlRepository {
    /**
     * Answers from the stored preference alone, with no server call.
     */
    override fun hasPin(): Boolean {
        return prefManager.getparentalockstatus()
    }

    /**
     * Reads the cached subscriber; the result may be null.
     */
    override fun getSubscriber(): Subscriber? {
        return database.getSubscriber()
    }

    /**
     * Only sends an OTP to msisdn. No profile is returned, and the Success goes to onSuccess.
     */
    override suspend fun loadProfile(
        msisdn: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.sendOtp(msisdn, onSuccess, onError)
    }


    /**
     * Passes both PINs to setPin in the order current, then next.
     */
    override suspend fun changeProfileSetting(
        currentPin: String,
        nextPin: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.setPin(currentPin, nextPin, onSuccess, onError)
    }

    /**
     * The rating argument is sent in the PIN position.
     */
    override suspend fun fetchPgRatings(
        rating: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // checks the PIN (no OTP with it)
        subscriberApiHandler.verifyPin(rating, "", onSuccess, onError)
    }

    /**
     * This is the same verifyPin call as fetchPgRatings, but profileId goes in the PIN position
     * and value replaces the empty second argument.
     */
    override suspend fun updateProfileLock(
        profileId: String,
        value: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.verifyPin(profileId, value, onSuccess, onError)
    }


    /**
     * Uses the updateProfileParentalControl extension from app.network.calls, with pin and rating
     * in that order.
     */
    override suspend fun updateProfileRating(
        pin: String,
        rating: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.updateProfileParentalControl(pin, rating, onSuccess, onError)
    }

    /**
     * The ParentalControlResponse goes to onSuccess.
     */
    override suspend fun fetchParentalControl(
        onSuccess: (pgProfileData: ParentalControlResponse) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchParentalControl(onSuccess, onError)
    }

    override suspend fun updateProfile(
        msisdn: String,
        password: String?,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // password may be null (turning the lock on asks for no PIN) and is then left out.
        subscriberApiHandler.updateParentalControlSettings(msisdn, password, onSuccess, onError)
    }

    override fun getProfiles(): MutableList<Profile>? {
        // Profiles are ordered by sortProfiles using the subscriber id. The result may be
        // null.
        return sortProfiles(database.getProfileList(), database.getSubscriberId())
    }
}
