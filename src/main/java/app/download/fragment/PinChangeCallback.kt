package app.download.fragment

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import d.i.b.f.f.d_2

class PinChangeCallback(
    private val fragment: DownloadFragment,
    private val dialog: d_2
) : ((Boolean) -> Unit) {
    /**
     * requireActivity throws if the fragment is detached by the time this runs. The dialog is
     * dismissed after the toast.
     */
    override fun invoke(success: Boolean) {
        AppUtils.showToastMessage(
            fragment.requireActivity(),
            fragment.getString(R.string.pin_change_success)
        )
        dialog.dismiss()
    }
}
