/*
 * Forwards the plan id, coupon id and payment bottom sheet unchanged to the settings presenter's
 * confirmDialog; both ids are non-null strings.
 */
package app.setting.actions

import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class SettingRequestCoroutine(
    private val fragment: MobileSettingFragment,
    private val planId: String,
    private val couponId: String,
    private val paymentInfo: BottomSheetDialog
) {
    suspend fun execute() {
        MobileSettingFragment.getPresenter3(fragment).confirmDialog(planId, couponId, paymentInfo)
    }
}
