package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import d.i.b.f.f.d_2
import app.content.util.i_2

class PinDialogCoroutine(private val pinDialog: d_2,
                         private val fragment: ParentalControlFragment) {
    /**
     * Needs the fragment attached, since requireActivity throws once it is detached.
     */
    fun blurBackground() {
        i_2.h(pinDialog, fragment.requireActivity())
    }
}
