/*
 * Holds a fragment, profile id, PIN and bottom sheet; calling invoke from a coroutine passes the
 * id, PIN and dialog to verifyPin on presenterOf(fragment).
 */
package app.profile.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment

class SetProfilePinLambda(private val fragment: ChooseProfileDialogFragment, private val profileId: String, private val pin: String, private val dialog: BottomSheetDialog) {
    suspend operator fun invoke() {
        ChooseProfileDialogFragment.presenterOf(fragment).verifyPin(profileId, pin, dialog)
    }
}
