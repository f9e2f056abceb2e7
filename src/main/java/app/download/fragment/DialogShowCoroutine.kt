/*
 * Applies AppUtils' blurred dialog background to a bottom sheet, switching to the main dispatcher
 * so that callers launched on Dispatchers.IO, as pinDialogCoroutine is, can use it.
 */
package app.download.fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.content.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BottomSheetDialog.dialogShowCoroutine(fragment: DownloadFragment) =
    withContext(Dispatchers.Main) { AppUtils.setDialogBlurredBackground(this@dialogShowCoroutine, fragment.requireActivity()) }
