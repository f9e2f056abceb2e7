/*
 * After an update succeeds, fetches the profile list. Results go to PictureUpdateHandler together
 * with the update response, and errors go to ItErrorRelay.
 */
package app.inject.providers

import com.api.model.Success
import com.api.model.subscriber.UpdateSubscriber
import app.sdk.network.ApiError

class UpdateResponseHandler(
    private val presenter: SubscriberProfileManager,
    private val updateRequest: UpdateSubscriber,
    private val onSuccess: (Success) -> Unit,
    private val onError: (ApiError) -> Unit
) : (Success) -> Unit {
    override fun invoke(response: Success) {
        val profileCall = presenter.profileApiHandler
        profileCall.fetchProfileList(
            PictureUpdateHandler(presenter, updateRequest, onSuccess, response),
            ItErrorRelay(onError)
        )
        // profilesCall is cleared once fetchProfileList has returned.
        presenter.profilesCall = null
    }
}
