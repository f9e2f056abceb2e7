/*
 * Keeps a bottom-sheet dialog together with the parental control fragment, so the dialog's
 * background can be blurred using the fragment's host activity.
 */
package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

class PinDialogCoroutine(private val pinDialog: BottomSheetDialog,
                         private val fragment: ParentalControlFragment) {
    fun blurBackground() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so call
        // this only while the fragment is attached.
        setDialogBlurredBackground(pinDialog, fragment.requireActivity())
    }
}
