/*
 * Holds a fragment and a profile; calling invoke from a coroutine asks presenterOf(fragment) to
 * switch to that profile.
 */
package app.profile.dialog

import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment

class SelectProfileLambda(private val fragment: ChooseProfileDialogFragment, private val profile: Profile) {
    suspend operator fun invoke() {
        ChooseProfileDialogFragment.presenterOf(fragment).switchProfile(profile)
    }
}
