/*
 * Applies the app's blurred dialog background to the given bottom sheet, using the fragment's
 * activity. run is a suspend function, so callers launch it from a coroutine.
 */
package app.parentalcontrol.pin

import app.content.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

internal class ShowPinDialogCoroutine(
    private val dialog: BottomSheetDialog,
    private val fragment: ParentalControlFragment,
) {
    suspend fun run() {
        // requireActivity throws if the fragment is not attached to an activity when this runs.
        AppUtils.setDialogBlurredBackground(
            dialog,
            fragment.requireActivity(),
        )
    }
}
