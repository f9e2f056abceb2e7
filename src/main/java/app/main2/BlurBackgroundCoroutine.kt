/*
 * Holds a bottom sheet dialog and its activity so that run() can apply the blurred-background
 * utility to that dialog.
 */
package app.main2

import app.content.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BlurBackgroundCoroutine(
    private val dialog: BottomSheetDialog,
    private val activity: BaseMainActivity
) {
    fun run() {
        AppUtils.setDialogBlurredBackground(dialog, activity)
    }
}
