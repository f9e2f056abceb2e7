/*
 * Finishes a subscriber update with a freshly received Subscriber. It clears the picture, copies
 * loginType from the stored subscriber, applies the update, and then forwards the original
 * response.
 */
package app.inject.providers

import com.api.model.Success
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber

class SubscriberUpdateHandler(
    private val presenter: SubscriberProfileManager,
    private val updateRequest: UpdateSubscriber,
    private val onSuccess: (Success) -> Unit,
    private val response: Success
) : (Subscriber) -> Unit {
    override fun invoke(subscriber: Subscriber) {
        subscriber.picture = null
        // loginType becomes null when no subscriber is stored.
        subscriber.loginType = presenter.appDatabase.getSubscriber()?.loginType
        SubscriberProfileManager.applyProfileUpdate(presenter, subscriber, updateRequest)
        onSuccess(response)
    }
}
