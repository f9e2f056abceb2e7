/*
 * Applies the blurred background to the bottom sheet using the fragment's activity;
 * requireActivity throws if the fragment is detached.
 */
package app.home.actions

import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

fun showDialogCoroutine(dialog: BottomSheetDialog, homeFragment: HomeFragment) {
    setDialogBlurredBackground(dialog, homeFragment.requireActivity())
}
