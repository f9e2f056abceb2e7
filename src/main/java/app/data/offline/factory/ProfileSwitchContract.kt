/*
 * Declares what the profile-switch screen can ask of its presenter: read the stored profile,
 * profile list and subscriber, or select, switch or verify a profile and delete the subscriber.
 */
package app.data.offline.factory

import android.app.Dialog
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface ProfileSwitchContract : Presenter<ProfileSwitchView> {
    fun getProfileId() : String?
    fun getProfileList() : List<Profile>
    fun getSubscriber() : Subscriber?
    fun getSubscriberId(): String

    fun selectProfile(profile: Profile, pin : String?)
    fun deleteSubscriber()
    suspend fun switchProfile(profile: Profile)
    suspend fun verifyPin(profileId: String, pin : String, dialog: Dialog)
}
