/*
 * Blurs the background behind the payment bottom sheet using the fragment's activity;
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
package app.setting.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShowActivityCoroutine(
    private val paymentInfo: BottomSheetDialog,
    private val fragment: MobileSettingFragment
) {
    fun execute() {
        AppUtils.setDialogBlurredBackground(paymentInfo, fragment.requireActivity())
    }
}
