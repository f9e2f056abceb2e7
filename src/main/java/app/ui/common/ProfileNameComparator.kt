/*
 * Orders profiles by name ignoring case, descending because profile2 is compared against profile1,
 * so "zed" precedes "Amy".
 */
package app.ui.common

import com.api.model.subscriber.Profile

class ProfileNameComparator<T> : Comparator<Profile> {
    override fun compare(profile1: Profile, profile2: Profile): Int = compareValues(
        profile2.profileName.toUpperCase(),
        profile1.profileName.toUpperCase()
    )
}
