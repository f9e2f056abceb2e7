/*
 * Calling invoke from a coroutine has AppUtils blur the bottom sheet's background using the
 * fragment's activity; requireActivity throws if the fragment is not attached then.
 */
package app.profile.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment

class ShowInActivityLambda(private val dialog: BottomSheetDialog, private val fragment: ChooseProfileDialogFragment) {
    suspend operator fun invoke() {
        AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
