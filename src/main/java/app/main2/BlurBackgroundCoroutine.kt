package app.main2

import app.content.util.AppUtils
import d.i.b.f.f.d_2

internal class BlurBackgroundCoroutine(
    private val dialog: d_2,
    private val activity: MainActivity2
) {
    /**
     * This is not a suspend function, so it runs at once on the caller's thread.
     */
    fun run() {
        AppUtils.setDialogBlurredBackground(dialog, activity)
    }
}
