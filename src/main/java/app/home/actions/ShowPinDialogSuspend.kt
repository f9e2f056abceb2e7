package app.home.actions

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.home.HomeFragment

/**
 * Applies a blurred background to the given dialog.
 */
suspend fun HomeFragment.showPinDialogSuspend(dialog: BottomSheetDialog) {
    // requireActivity throws IllegalStateException when the fragment is not attached to an
    // activity.
    AppUtils.setDialogBlurredBackground(dialog, requireActivity())
}
