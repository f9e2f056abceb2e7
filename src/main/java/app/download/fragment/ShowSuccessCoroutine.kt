package app.download.fragment

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import d.i.b.f.f.d_2

suspend fun showSuccess(dialog: d_2, fragment: DownloadFragment) {
    // Uses the fragment's host activity; requireActivity throws if the fragment is detached.
    AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
}
