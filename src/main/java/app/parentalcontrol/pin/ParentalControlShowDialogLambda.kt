/*
 * Applies the shared blurred-background helper to a bottom sheet when invoked.
 */
package app.parentalcontrol.pin

import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.content.util.AppUtils.setDialogBlurredBackground

class ParentalControlShowDialogLambda(
    val sheetDialog: BottomSheetDialog,
    val fragment: ParentalControlFragment,
) {
    operator fun invoke() {
        // The fragment must be attached to a FragmentActivity, since a null or other context makes
        // this cast throw.
        setDialogBlurredBackground(sheetDialog, fragment.context as FragmentActivity)
    }
}
