/*
 * Shows a non-cancelable error dialog when a WorkManager job has failed and left a "contenturi"
 * value in its output data. The dialog reuses the logout layout: the cancel button is hidden and
 * the logout button becomes a single OK button. That button's listener receives the fragment and
 * the URI. The dialog is stored in the fragment's licenseDialog field before it is shown.
 */
package app.download.fragment

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.WorkInfo
import app.content.util.AppUtils
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import app.download.fragment.RemoveDownloadClickListener as LicenseErrorOkClickListener

class LicenseErrorDialogJob(
    private val workInfo: WorkInfo,
    private val fragment: DownloadFragment
) {
    fun run() {
        // Both conditions must hold: a failed work item without a contenturi output, or any
        // non-failed state, gets no dialog.
        if (workInfo.state == WorkInfo.State.FAILED && AppUtils.isNotNull(workInfo.outputData.getString("contenturi"))) {
            val contentUri = workInfo.outputData.getString("contenturi")
            try {
                fragment.licenseDialog = Dialog(fragment.requireContext(), R.style.AppTheme_DialogTheme)
                val view = View.inflate(fragment.requireContext(), R.layout.dialog_logout, null)
                view.findViewById<AppCompatTextView>(id.labelTitle).text = fragment.getString(R.string.error)
                view.findViewById<AppCompatTextView>(id.textInformation).text =
                    fragment.getString(R.string.renew_download_license_failed)
                view.findViewById<AppCompatButton>(id.buttonCancel).visibility = View.GONE
                view.findViewById<AppCompatButton>(id.buttonLogout).text = fragment.getString(R.string.ok)
                // Horizontal padding of 10 pixels on each side, and none vertically.
                view.findViewById<AppCompatButton>(id.buttonLogout).setPadding(10, 0, 10, 0)
                view.findViewById<AppCompatButton>(id.buttonLogout)
                    .setOnClickListener(LicenseErrorOkClickListener(fragment, contentUri!!))
                if (AppUtils.isNotNull(fragment.licenseDialog)) {
                    val dialog = fragment.licenseDialog!!
                    dialog.setContentView(view)
                    // Not cancelable, so a back press or an outside tap does not close the dialog.
                    dialog.setCancelable(false)
                    dialog.show()
                }
            } catch (e: Exception) {
                // failures while building or showing the dialog are ignored
            }
        }
    }
}
