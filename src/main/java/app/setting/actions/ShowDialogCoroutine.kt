/*
 * Suspending wrapper that applies the blurred dialog background through AppUtils. It uses the
 * fragment's activity, so the fragment must be attached or requireActivity throws.
 */
package app.setting.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShowDialogCoroutine(private val dialog: BottomSheetDialog, private val fragment: MobileSettingFragment) {

    suspend operator fun invoke() {
        AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
