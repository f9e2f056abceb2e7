package app.setting.actions

import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import d.i.b.f.f.d_2

/**
 * Passes planId, couponId and paymentInfo unchanged to the presenter's confirmDialog.
 */
class SettingRequestCoroutine(
    private val fragment: MobileSettingFragment,
    private val planId: String,
    private val couponId: String,
    private val paymentInfo: d_2
) {
    suspend fun execute() {
        MobileSettingFragment.getPresenter3(fragment).confirmDialog(planId, couponId, paymentInfo)
    }
}
