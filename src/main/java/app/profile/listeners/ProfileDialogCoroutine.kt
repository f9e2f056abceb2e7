/*
 * Applies the blurred background to the bottom sheet using the fragment's activity.
 * requireActivity throws IllegalStateException if the fragment is not attached when this runs.
 */
package app.profile.listeners

import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

class ProfileDialogCoroutine(
    private val dialog: BottomSheetDialog,
    private val fragment: ProfileFragment
) {
    suspend fun execute() {
        setDialogBlurredBackground(
            dialog,
            fragment.requireActivity()
        )
    }
}
