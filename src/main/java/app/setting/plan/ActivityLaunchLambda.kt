/*
 * Blurs the background behind a bottom sheet dialog, using the fragment's host activity.
 */
package app.setting.plan

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

suspend fun activityLaunch(dialog: BottomSheetDialog, fragment: PlansFragment) {
    // requireActivity throws if the fragment is not attached.
    AppUtils.setDialogBlurredBackground(
        dialog,
        fragment.requireActivity()
    )
}
