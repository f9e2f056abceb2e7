/*
 * Declares the presenter contract for the parental control screens, bound to ParentalControlView.
 * PIN and setting changes are suspend calls: some report through onSuccess/onError callbacks,
 * while others return nothing to their caller.
 */
package app.parentalcontrol.pin

import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface ParentalControlPresenter : Presenter<ParentalControlView> {
    suspend fun verifyPin(pin: String, onVerified: (Success) -> Unit, onError: (ApiError) -> Unit)
    /**
     * pinSubmitCoroutine passes non-suspend lambdas here, so any follow-up suspend work must be
     * launched from inside them.
     */
    suspend fun setPin(pin: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    suspend fun updatePinStatus(status: String, pin: String?)
    suspend fun updateProfilePin(
        profileId: String, newPin: String, oldPin: String,
        onSuccess: (Boolean) -> Unit, onError: (ApiError) -> Unit)
    suspend fun updateProfile(profileId: String, pin: String?, value: String)
    suspend fun updateSetting(key: String, enable: Boolean? = null)
    suspend fun changePin(currentPin: String, newPin: String)
    fun getSubscriber(): Subscriber?
    fun hasPin(): Boolean
    fun getProfiles(): MutableList<Profile>?
    suspend fun refreshProfile()
}
