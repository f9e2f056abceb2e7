package app.browse

import com.api.model.subscriber.Profile

/**
 * Persists the loaded profiles, moves the subscriber's active profile to the front of the list,
 * updates the subscriber's profile info and forwards the list to [onProfilesLoaded].
 */
class ProfileListHandler(
    private val viewModel: SubscriptionCheckPresenter,
    private val onProfilesLoaded: (List<Profile>) -> Unit
) : (List<Profile>) -> Unit {
  override fun invoke(list: List<Profile>) {
    // The original order is saved before any reordering.
    viewModel.appDatabase.saveProfiles(list)
    // Reordering changes the caller's list in place, and that same list is forwarded.
    val mutableList = list as MutableList<Profile>
    val activeProfileId = viewModel.appDatabase.getSubscriber()?.profileId
    val activeProfile = list.find { it.profileId == activeProfileId }
    // With no matching profile, or no stored subscriber, the order stays unchanged.
    if (activeProfile != null) {
      mutableList.remove(activeProfile)
      mutableList.add(0, activeProfile)
    }
    // Runs even when no active profile was found, so null can be passed here.
    viewModel.appDatabase.updateSubscriberProfileInfo(activeProfile)
    onProfilesLoaded(list)
  }
}
