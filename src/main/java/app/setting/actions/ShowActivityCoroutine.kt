package app.setting.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import d.i.b.f.f.d_2

class ShowActivityCoroutine(
    private val paymentInfo: d_2,
    private val fragment: MobileSettingFragment
) {
    /**
     * Not suspending; requireActivity throws if the fragment is no longer attached.
     */
    fun execute() {
        AppUtils.setDialogBlurredBackground(paymentInfo, fragment.requireActivity())
    }
}
