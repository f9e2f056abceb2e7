/*
 * Gives the dialog a blurred background using the download fragment's host activity.
 */
package app.download.fragment

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun showSuccess(dialog: BottomSheetDialog, fragment: DownloadFragment) {
    // requireActivity throws if the fragment is no longer attached to an activity.
    AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
}
