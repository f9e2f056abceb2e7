/*
 * Saves a fetched profile list and moves the current subscriber's profile to the front of that
 * same list. It then hands the reordered list to the wrapped callback.
 */
package app.billing.flow

import com.api.model.subscriber.Profile

class ProfileListCallback(
    private val owner: CheckoutModel,
    private val callback: (MutableList<Profile>) -> Unit
) : Function1<MutableList<Profile>, Unit> {

    override fun invoke(profiles: MutableList<Profile>) {
        owner.appDatabase.saveProfiles(profiles)
        // Puts the current subscriber's profile first.
        val matched = profiles.firstOrNull { it.profileId == owner.appDatabase.getSubscriber()?.profileId }
        // If no profile matches, the order stays as received; with a match on C, [A, B, C] becomes
        // [C, A, B].
        if (matched != null) {
            profiles.remove(matched)
            profiles.add(0, matched)
        }
        callback(profiles)
    }
}
