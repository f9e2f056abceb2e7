/*
 * Routes ImagePickerListener choices to ManageProfileDialog: gallery and camera both call
 * ensureStoragePermission with different flags, and delete resets the picture view and the
 * dialog's image state.
 */
package app.profile.listeners

import androidx.appcompat.widget.AppCompatImageView
import app.ui.common.ImagePickerListener
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class DialogProfileActionListener(private val dialog: ManageProfileDialog) : ImagePickerListener {

    override fun onGalleryClick() =
        dialog.ensureStoragePermission(manualAccept = true)

    override fun onCameraClick() =
        dialog.ensureStoragePermission(manualDeny = true)

    override fun onDeleteClick() {
        // view is nullable, so the placeholder is set only while the dialog has a view; the state
        // reset below runs either way.
        dialog.view?.findViewById<AppCompatImageView>(R.id.imageAddProfile)?.run {
            setImageResource(com.streamnxt.plus.R.drawable.ic_profile_placeholder)
        }
        dialog.apply {
            profileImage = null
            hasImage = false
            sendPasswordFlag = true
        }
    }
}
