/*
 * Applies the blurred-background helper to the given bottom sheet dialog, using the fragment's
 * activity, and does nothing else.
 */
package app.download.fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.AppUtils

class ShowDialogJob(
    private val dialog: BottomSheetDialog,
    private val fragment: DownloadFragment
) {
    fun run() {
        // requireActivity throws if the fragment is not attached to an activity.
        AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
