/*
 * Runs once a subscriber update has succeeded and the profile list has arrived. It copies the
 * matching profile's picture onto the stored subscriber, applies the update through
 * SubscriberProfileManager, and then hands the original update response to onSuccess.
 */
package app.inject.providers

import app.content.util.AppUtils
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.UpdateSubscriber

class PictureUpdateHandler(
    private val presenter: SubscriberProfileManager,
    private val updateRequest: UpdateSubscriber,
    private val onSuccess: (Success) -> Unit,
    private val response: Success
) : (List<Profile>) -> Unit {
    override fun invoke(profiles: List<Profile>) {
        val subscriber = presenter.appDatabase.getSubscriber()
        // Picture of the edited profile, or of the subscriber's own profile when no profile id was sent
        subscriber?.picture = if (AppUtils.isNotNull(updateRequest.profileId)) {
            // When no profile has a matching id, the picture becomes null instead of keeping its
            // old value.
            profiles.firstOrNull { it.profileId == updateRequest.profileId }?.picture
        } else {
            profiles.firstOrNull { it.profileId == presenter.appDatabase.getSubscriberId() }?.picture
        }
        subscriber?.let { updated ->
            SubscriberProfileManager.applyProfileUpdate(presenter, updated, updateRequest)
        }
        // onSuccess runs even when no subscriber is stored.
        onSuccess(response)
    }
}
