package app.setting.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import d.i.b.f.f.d_2

class ShowDialogCoroutine(private val dialog: d_2, private val fragment: MobileSettingFragment) {

    suspend operator fun invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
