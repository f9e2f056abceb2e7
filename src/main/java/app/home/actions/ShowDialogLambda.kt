/*
 * Applies AppUtils' blurred background to the dialog using the fragment's activity;
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
package app.home.actions

import androidx.fragment.app.FragmentActivity
import app.content.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal fun showDialogLambda(dialog: BottomSheetDialog, fragment: HomeFragment) {
    val activity: FragmentActivity = fragment.requireActivity()
    AppUtils.setDialogBlurredBackground(dialog, activity)
}
