/*
 * Sorts profiles by upper-cased name in reverse: "bob" comes before "Alice" because the arguments
 * are compared in swapped order.
 */
package app.ui.common

import com.api.model.subscriber.Profile

class ProfileNameSorter<T> : Comparator<Profile> {
    override fun compare(profile1: Profile, profile2: Profile): Int {
        return compareValues(
            profile2.profileName.toUpperCase(),
            profile1.profileName.toUpperCase()
        )
    }
}
