/*
 * Callback for a PIN change result: it shows the PIN-change success toast on the fragment's host
 * activity and then closes the dialog it was created with.
 */
package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.showToastMessage

class PinChangeCallback(
    private val fragment: DownloadFragment,
    private val dialog: BottomSheetDialog
) : ((Boolean) -> Unit) {
    override fun invoke(success: Boolean) {
        showToastMessage(
            fragment.requireActivity(),
            fragment.getString(R.string.pin_change_success)
        )
        dialog.dismiss()
    }
}
