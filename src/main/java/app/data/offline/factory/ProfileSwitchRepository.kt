/*
 * Data access for profile switching: plain reads of the stored profile and subscriber, and network
 * actions that answer through success and error callbacks instead of return values.
 */
package app.data.offline.factory

import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface ProfileSwitchRepository : Cancellable<ProfileSwitchContract> {
    fun getProfileId() : String?
    suspend fun fetchProfile(profileId: String, success : suspend (Success) -> Unit, error : suspend (ApiError) -> Unit)
    fun getProfileList() : List<Profile>
    fun getSubscriber() : Subscriber?
    fun deleteSubscriber()
    /**
     * Unlike fetchProfile and verifyPinRemote this does not suspend, and its success callback
     * receives a nullable Subscriber.
     */
    fun requestProfileSwitch(profile: Profile, pin : String?, success : (Subscriber?) -> Unit, error : (ApiError) -> Unit)
    suspend fun verifyPinRemote(profileId: String, pin : String, success : suspend (Success) -> Unit, error : suspend (ApiError) -> Unit)
    fun getSubscriberId(): String
}
