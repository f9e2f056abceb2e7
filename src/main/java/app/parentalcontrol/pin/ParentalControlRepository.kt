/*
 * Declares the data-layer contract behind the parental control presenter. Each network operation
 * is a suspend function that reports its outcome through an onSuccess/onError pair instead of a
 * return value. Success or ParentalControlResponse comes back on success, and ApiError on failure.
 * getSubscriber, hasPin and getProfiles are plain synchronous reads, and getSubscriber and
 * getProfiles may return null.
 */
package app.parentalcontrol.pin

import com.api.model.ParentalControlResponse
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface ParentalControlRepository : Cancellable<ParentalControlPresenter> {
    suspend fun fetchParentalControl(onSuccess: (ParentalControlResponse) -> Unit, onError: (ApiError) -> Unit)
    suspend fun updateProfile(profileId: String, pin: String?, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun updateProfileLock(profileId: String, setting: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun changeProfileSetting(profileId: String, setting: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun updateProfileRating(profileId: String, rating: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchPgRatings(profileId: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun loadProfile(profileId: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    fun getSubscriber(): Subscriber?
    fun hasPin(): Boolean
    fun getProfiles(): MutableList<Profile>?
}
