/*
 * Handles long-press, click and selection events from the downloads list for a DownloadFragment.
 * It reads and writes the fragment's shared state: the selection list, action mode, license dialog
 * and current content. A long press starts selection mode. A click on a completed download first
 * checks its offline license, then either casts it through an access-token request or plays it
 * locally. Local playback asks for a PIN when the rating check does not clear the content.
 * Selection toggles update the fragment's selected list and its displayed count.
 */
package app.download.fragment

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.R as VliveR
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import app.ui.common.getContentQuality
import app.content.util.AppUtils.openPlayer
import app.content.util.handlePayloadCheck
import app.content.util.isNotNull
import app.ui.common.parseOfflineContent
import app.ui.common.showErrorDialog

class DownloadActionHandler(private val fragment: DownloadFragment) : OfflineActionListener {

    override fun onItemLongPress(offline: Offline) {
        // Only the first long press starts action mode and seeds the selection, and later long
        // presses while action mode is active are ignored.
        if (fragment.actionMode == null) {
            (fragment.activity as? MainActivity)?.startSupportActionMode(DownloadActionModeCallback(fragment))
            // The pressed item becomes the first selected item, and the shown count is refreshed
            // right after.
            fragment.selectedItems.add(offline)
            DownloadFragment.updateSelectionCount(fragment)
        }

    }

    override fun onItemClick(offline: Offline) {
        // 3 is the completed download state
        if (offline.downloadState == 3) {
            // License expiry is looked up by the download's _id before either playback path is
            // taken.
            val isLicenseExpired =
                PlayerComponent.getInstance().isOfflineLicenseKeyExpired(offline._id)
            if (isLicenseExpired) {
                val expiredContent = offline.parseOfflineContent()
                // The renewal dialog is shown when the content cannot be parsed or
                // handlePayloadCheck does not return true for the current quality and user
                // availability. Otherwise playback continues below even though the license has
                // expired.
                if (expiredContent == null || handlePayloadCheck(
                        expiredContent,
                        getContentQuality(fragment.requireActivity()),
                        fragment.userAvailability
                    ) != true
                ) {
                    // Builds a non-cancelable dialog from the logout layout, relabelled as an
                    // error with a single OK button that starts license renewal.
                    try {
                        fragment.licenseDialog =
                            Dialog(fragment.requireContext(), R.style.AppTheme_DialogTheme)
                        val view = View.inflate(fragment.requireContext(), R.layout.dialog_logout, null)
                        view.findViewById<AppCompatTextView>(VliveR.id.labelTitle).text =
                            fragment.getString(R.string.error)
                        view.findViewById<AppCompatTextView>(VliveR.id.textInformation).text =
                            fragment.getString(R.string.renew_download_license)
                        // Hiding the cancel button leaves OK as the only way out, since the dialog
                        // is also set non-cancelable.
                        view.findViewById<AppCompatButton>(VliveR.id.buttonCancel).visibility = View.GONE
                        val buttonLogout = VliveR.id.buttonLogout
                        view.findViewById<AppCompatButton>(buttonLogout).text =
                            fragment.getString(R.string.ok)
                        view.findViewById<AppCompatButton>(buttonLogout).setPadding(10, 0, 10, 0)
                        // RenewLicenseClickListener dismisses the dialog through
                        // fragment.licenseDialog, so that field must be assigned before the button
                        // can be clicked.
                        view.findViewById<AppCompatButton>(buttonLogout)
                            .setOnClickListener(RenewLicenseClickListener(fragment, offline, view))
                        if (fragment.licenseDialog.isNotNull()) {
                            val dialog = fragment.licenseDialog!!
                            dialog.setContentView(view)
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                        // Returning here keeps the click from reaching the playback code, both
                        // when the dialog was shown and when building it threw.
                        return
                    } catch (e: Exception) {
                        return
                    }
                }
            }

            (fragment.requireActivity() as? MainActivity).let { act ->
                if (act?.isCastConnected() == true) {
                    offline.parseOfflineContent()?.let { content ->
                        fragment.presenter().requestAccessToken(
                            content.objectid,
                            content.contentStream?.packageid,
                            "widevine",
                            content.contentStream?.availabilityId,
                            CastDownloadLambda(fragment, content),
                            DownloadEventLambda(fragment))
                    }
                } else {
                    // Content that fails to parse is skipped silently, so the click does nothing.
                    offline.parseOfflineContent()?.let { content ->
                        fragment.currentContent = content
                        val playWithoutPin: Boolean? = DownloadFragment.checkContentRating(fragment, content)
                        // Only an explicit true plays at once. A false or null rating result goes
                        // through the PIN dialog, and PlayContentLambda plays only on a verified
                        // PIN.
                        if (playWithoutPin == true) {
                            openPlayer(fragment.requireContext(), content, null, "Downloads")
                        } else {
                            DownloadFragment.showPinDialog(
                                fragment,
                                fragment.requireContext(),
                                PlayContentLambda(fragment, content)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A true flag removes the item and false adds it, so the flag is read as the item's state
     * before this tap.
     */
    override fun onItemSelected(offline: Offline, selected: Boolean) {
        if (selected) {
            fragment.selectedItems.remove(offline)
        } else
            fragment.selectedItems.add(offline)
        // The count is refreshed after every toggle, including when the removal finds nothing to
        // remove.
        DownloadFragment.updateSelectionCount(fragment)
    }

}
