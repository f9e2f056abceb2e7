/*
 * Lists what the profile-switch presenter asks of its screen: loading state, errors, the updated
 * subscriber, and the results of a profile switch or PIN check, with the PIN dialog passed back.
 */
package app.data.offline.factory

import android.app.Dialog
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.View2

interface ProfileSwitchView : View2 {
    fun showLoading()
    fun hideLoading()
    fun showError(apiError: ApiError)
    fun showSubscriber(subscriber: Subscriber?)
    fun init()
    fun showProfileSwitched(profile: Profile, success: Success)
    fun showPinVerified(success: Success, dialog: Dialog)

}
